package de.telderex.app.lfi.gallery.api;

import android.content.Context;
import android.content.SharedPreferences;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.request.ApiRequest;
import de.telderex.app.lfi.common.request.ApiResponse;

import storage.prefs.AppPreferences;
import garrinex.client.HttpRequestTask;
import garrinex.client.ResponseCallback;

import java.util.HashMap;

/**
 * Login manager for the app.
 *
 */
public class LoginManager {

    private static Boolean loggedIn;

    /**
     * Check if the user is logged in.
     *
     * @param context App-context for shared preferences
     * @return            Login status
     */
    public static boolean isLoggedIn(Context context) {
        if (loggedIn == null) {
            // Stored username & password count as logged in

            SharedPreferences sharedPreferences = new AppPreferences(context);
            String username = sharedPreferences.getString("username", null);
            String password = sharedPreferences.getString("password", null);

            if (username != null && password != null) {
                loggedIn = true;
            } else {
                loggedIn = false;
            }
            return loggedIn;
        } else {
            return loggedIn;
        }
    }

    /**
     * Log out the user.
     *
     * @param context App-context for shared preferences
     */
    public static void logout(Context context) {
        SharedPreferences sharedPreferences = new AppPreferences(context);

        // Remove user data from cache
        sharedPreferences.edit().remove("username").remove("password").commit();

        // Remove all cookies
        HttpRequestTask.cookieManager.getCookieStore().removeAll();

        // Mark session as logged out
        setLoggedIn(false);
    }

    /**
     * Set the login state.
     *
     * @param loggedIn
     */
    public static void setLoggedIn(boolean loggedIn) {
        LoginManager.loggedIn = loggedIn;
    }

    /**
     * Send a login request to the API.
     *
     * @param username Gallery username
     * @param password Gallery password
     * @param callback
     * @param context
     * @param showErrorDialog whether an error dialog is shown on a failed login
     */
    public static void login(String username, String password, ResponseCallback callback, Context context, boolean showErrorDialog) {
        // Build value map
        HashMap<String, String> map = new HashMap<>();
        map.put("__type__", "customer");
        map.put("action", "login");
        map.put("id", username);
        map.put("password", password);

        // Get Url
        String url = context.getString(R.string.ceemes_base_url);

        // Request
        new ApiRequest(new LoginSuccessCallback(showErrorDialog, context, callback), url, map, context).execute();
    }

    /**
     * Check if the user is logged in.
     *
     * @param callback
     * @param context
     */
    public static void checkSession(ResponseCallback<ApiResponse> callback, Context context) {
        // Check if username & password are available
        SharedPreferences sharedPreferences = new AppPreferences(context);
        String username = sharedPreferences.getString("username", null);
        String password = sharedPreferences.getString("password", null);

        // If there's still a backup, apparently, we're logged in
        if (username != null && password != null) {
            // Create callback to check if sync was successful
            SessionCheckCallback sessionCheckCallback = new SessionCheckCallback(callback, username, password, context);

            // Ping server
            HashMap<String, String> map = new HashMap<>();
            map.put("__type__", "session");
            map.put("action", "customerloggedin");

            // Get Url
            String url = context.getString(R.string.ceemes_base_url);

            // Request
            new ApiRequest(sessionCheckCallback, url, map, context).execute();
        } else {
            // No stored credentials, notify the callback without a response
            callback.onSuccess(null);
        }
    }
}
