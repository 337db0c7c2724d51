/*
 * Completes the login form's request. LoginFragment.attemptLogin disables the button and passes
 * this callback to LoginManager.login, which calls it only after LoginSuccessCallback has updated
 * the login state. On success it saves the credentials and opens the gallery; on a server error it
 * shows the first message. Both onSuccess and onError re-enable the button.
 */
package de.telderex.app.lfi.gallery.api;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.request.ApiResponse;

import storage.prefs.AppPreferences;
import garrinex.client.ResponseCallback;

/**
 * Called when a login response arrived.
 *
 */
class LoginResponseCallback implements ResponseCallback<ApiResponse> {

    final LoginFragment fragment;

    final String username;

    final String password;

    final TextView loginButton;

    /**
     * Initialize fragment.
     *
     * @param fragment
     * @param username
     * @param password
     * @param loginButton
     */
    LoginResponseCallback(LoginFragment fragment, String username, String password, TextView loginButton) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
        this.loginButton = loginButton;
    }

    /***
     * Handle Login response from server.
     *
     * @param response
     */
    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.hasError) {
            // Store creds
            LoginManager.setLoggedIn(true);
            // The stored username and password are what LoginManager.isLoggedIn and checkSession
            // read to count the user as logged in and to log in again later.
            SharedPreferences credentials = new AppPreferences(fragment.activity);
            credentials.edit().putString("username", username).apply();
            credentials.edit().putString("password", password).apply();

            // Redirect to gallery
            GalleryNavigation.openGalleryActivity(fragment.activity);
        } else {
            // Show server errors
            LoginManager.setLoggedIn(false);
            // LoginSuccessCallback has already called logout on this path, so here only the first
            // server error is shown.
            fragment.rootView.findViewById(R.id.error_container).setVisibility(View.VISIBLE);
            ((TextView) fragment.rootView.findViewById(R.id.errors)).setText(response.errors.get(0));
        }

        // attemptLogin disabled this button to block repeated submits; it is null when the layout
        // has no login button.
        if (loginButton != null) {
            loginButton.setEnabled(true);
        }
    }

    /**
     * Called on failure.
     */
    @Override
    public void onError() {
        if (loginButton != null) {
            loginButton.setEnabled(true);
        }
    }
}
