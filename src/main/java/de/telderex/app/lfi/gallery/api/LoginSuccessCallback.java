package de.telderex.app.lfi.gallery.api;

import android.content.Context;

import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.common.request.ApiResponse;

import support.net.http.core.ResponseCallback;

/**
 * Success callback for login process. Checks for login success and passes execution back onto provided
 * callback.
 *
 */
final class LoginSuccessCallback implements ResponseCallback<ApiResponse> {

    final ResponseCallback callback;
    final Context context;
    final boolean loggedIn;

    LoginSuccessCallback(boolean loggedIn, Context context, ResponseCallback callback) {
        this.loggedIn = loggedIn;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (!response.hasError) {
            // Mark session as logged in
            LoginManager.setLoggedIn(true);
        } else {
            if (loggedIn && context instanceof BaseActivity) {
                ((BaseActivity) context).showErrorDialog(response.errors.get(0));
            }
            // Logout on fail
            LoginManager.logout(context);
        }

        callback.onResponse(response);
    }

    @Override
    public void onFailure() {
        LoginManager.setLoggedIn(false);
        callback.onFailure();
    }
}
