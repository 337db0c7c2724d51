package de.telderex.app.lfi.common;

import android.content.Context;

import de.telderex.app.lfi.R;

/**
 * Fills the app-wide placeholders of a configured server URL: %lang% (R.string.lang_short) and
 * %device% (R.string.device_family). The callers' own placeholders (%filter%, %page_id%, ...) stay.
 */
public final class UrlHelper {

    public static String buildUrl(String url, Context context) {
        return url.replace("%lang%", context.getString(R.string.lang_short))
                .replace("%device%", context.getString(R.string.device_family));
    }
}
