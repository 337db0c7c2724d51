package de.telderex.app.lfi.gallery.api;

import android.content.Context;

import de.telderex.app.lfi.common.request.ApiResponse;

import org.json.JSONException;

import garrinex.client.ResponseCallback;

/**
 * Checks if user is logged in after executing request and returns data to main callback.
 *
 */
final class SessionCheckCallback implements ResponseCallback<ApiResponse> {

    final ResponseCallback callback;
    final String username, password;
    final Context context;

    SessionCheckCallback(ResponseCallback callback, String username, String password, Context context) {
        this.callback = callback;
        this.username = username;
        this.password = password;
        this.context = context;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.hasError) {
            try {
                if (response.json.has("loggedin")
                        && response.json.getBoolean("loggedin")) {
                    // We already have an active session.
                    LoginManager.setLoggedIn(true);

                    // Call callback
                    callback.onSuccess(response);
                } else {
                    // Logged out. Execute login to resync session and check if login was successful.
                    LoginManager.login(username, password, callback, context, false);
                }
            } catch (JSONException e) {
                // Logged out
                LoginManager.setLoggedIn(false);
                callback.onError();
            }
        } else {
            // An error answer (e.g. an expired session) counts as logged out, as a broken one does.
            LoginManager.setLoggedIn(false);
            callback.onError();
        }
    }

    @Override
    public void onError() {
        callback.onError();
    }
}
