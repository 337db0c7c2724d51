/*
 * Stands between ApiRequest and the caller's callback in LoginManager.login. It sets
 * LoginManager's login flag from the outcome, then passes the same response or error on.
 */
package de.telderex.app.lfi.gallery.api;

import android.content.Context;

import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.common.request.ApiResponse;

import garrinex.client.ResponseCallback;

/**
 * Success callback for login process. Checks for login success and passes execution back onto provided
 * callback.
 *
 */
final class LoginSuccessCallback implements ResponseCallback<ApiResponse> {

    final ResponseCallback callback;
    final Context context;
    final boolean showErrorDialog;

    LoginSuccessCallback(boolean showErrorDialog, Context context, ResponseCallback callback) {
        this.showErrorDialog = showErrorDialog;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.hasError) {
            // Mark session as logged in
            LoginManager.setLoggedIn(true);
        } else {
            // The dialog needs an activity, so a plain Context skips it. Either way, a failed
            // login removes the stored credentials and cookies through logout.
            if (showErrorDialog && context instanceof BaseActivity) {
                ((BaseActivity) context).showErrorDialog(response.errors.get(0));
            }
            // Logout on fail
            LoginManager.logout(context);
        }

        // The caller runs after the flag is updated, so its handler already sees the new login
        // state.
        callback.onSuccess(response);
    }

    @Override
    public void onError() {
        LoginManager.setLoggedIn(false);
        callback.onError();
    }
}
