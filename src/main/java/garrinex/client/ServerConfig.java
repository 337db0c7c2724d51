/*
 * Chooses the server base URL from three string resources, according to the PTXEnvironment
 * meta-data entry of the application.
 */
package garrinex.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Locale;

import de.telderex.app.lfi.R;

public abstract class ServerConfig
{
    private static final String logTag = ServerConfig.class.getName();

    public static String getBaseUrl(Context context)
    {
        final String liveEndpoint = context.getString(R.string.server_url_live);
        final String stageEndpoint = context.getString(R.string.server_url_stage);
        final String devEndpoint = context.getString(R.string.server_url_dev);

        try
        {
            ApplicationInfo ai =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Upper-cased with the English locale so that e.g. "stage" maps to STAGE whatever the
            // device language; a value that names no ServerEnvironment constant makes valueOf
            // throw IllegalArgumentException, which is not caught here.
            String environment = ai.metaData.getString("PTXEnvironment").toUpperCase(Locale.ENGLISH);
            switch (ServerEnvironment.valueOf(environment))
            {
                case STAGE:
                    return stageEndpoint;

                // TEST logs a warning and falls through to the DEV endpoint.
                case TEST:
                    Log.w(logTag, "Environment TEST is deprecated. Use DEV instead.");
                    // no break, go on to DEV

                case DEV:
                    return devEndpoint;

                // LIVE, and any constant not listed above, uses the live endpoint.
                default:
                    return liveEndpoint;
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            Log.e(logTag, "could not get Environment using LIVE");
            return liveEndpoint;
        }

    }
}
