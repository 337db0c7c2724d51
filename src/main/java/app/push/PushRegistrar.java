package app.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import garrinex.client.DeviceInfo;
import garrinex.client.Logger;
import garrinex.client.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRegistrar extends ServerConfig {
    static final String TAG = PushRegistrar.class.getName();

    // Stores the registration id together with the current app version
    static void saveRegistrationId(Context context, String regid) {
        final SharedPreferences prefs = getPreferences(context);
        final String appVersion = DeviceInfo.getInstance(context).getAppVersion();
        Logger.info(TAG, "Saving regId on app version ", appVersion);

        // save details to preferences
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registrationId", regid);
        editor.putString("appVersion", appVersion);
        // commit() writes synchronously before returning, unlike apply(), so the values are on
        // disk when registration finishes.
        editor.commit();
    }


    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("gcmProperties", Context.MODE_PRIVATE);
    }

    /**
     * Returns true only when Play Services report success. Otherwise it returns false,
     * whether or not a dialog was shown.
     */
    public static boolean checkPlayServices(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            Logger.warn(TAG, "Google Play Services not available. " + googleApiAvailability.getErrorString(status));
            // check if this device is supported
            if (googleApiAvailability.isUserResolvableError(status)) {
                // show a dialog which let the user take action
                final Dialog dialog = googleApiAvailability.getErrorDialog(activity, status, 9000);
                // The listener is optional. Without it the caller is not told when the dialog
                // closes.
                if (dismissListener != null) {
                    dialog.setOnDismissListener(dismissListener);
                }
                dialog.show();
            } else {
                Logger.info(TAG, "This device is not supported.");
            }
            // Callers must not continue with push setup on false. A resolvable error only means
            // the user was offered a fix.
            return false;
        }
        return true;
    }

    // save registration data to server
    public static void register(final Context context) {
        // Asynchronous: the listener runs later, and the server call happens inside it, not before
        // register returns.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Logger.error(TAG, "Error registering for cloud messaging: ", task.getException());
                return;
            }
            // A successful task without a result throws here inside the listener, and nothing is
            // sent.
            String token = Objects.requireNonNull(task.getResult()).getToken();
            Logger.debug(TAG, "Device registered, registration ID=", token);
            sendRegistrationToServer(token, context);
        });
    }

    /*
     * wrapping function which handles the http communication itself.
     */
    static void sendRegistrationToServer(String gcmToken, Context context) {
        // A null or empty token would register nothing useful, so no request is made.
        if (gcmToken == null || gcmToken.isEmpty()) {
            return;
        }
        // build JSONObject from gcm data
        JSONObject notificationJson = new JSONObject();
        try {
            notificationJson.put("token", gcmToken);
            // build full url
            final String url = ServerConfig.getBaseUrl(context) + "notification/registerForNotification.json?notification=" +
                    URLEncoder.encode(notificationJson.toString(), "UTF-8") + "&deviceInfo=" +
                    URLEncoder.encode(DeviceInfo.getInstance(context).toJson(), "UTF-8");
            // send the protocol version as additional "custom http header" on the request
            Map<String, String> additionalHeader = new HashMap<>();
            additionalHeader.put("PTX-Push-Notification-Protocol-Version", "1.1");
            // No callback and no cache: only RegistrationTask reacts to the outcome.
            new RegistrationTask(null, false, additionalHeader, gcmToken, context).execute(url);
        } catch (JSONException e) {
            Logger.error(TAG, "Error creating JSONObject: ", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "Error creating URL");
        }
    }
}
