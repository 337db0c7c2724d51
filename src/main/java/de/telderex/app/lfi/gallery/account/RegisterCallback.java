/*
 * Handles the answer to a registration request for a RegisterFragment. A failed request, or an
 * answer flagged hasError, shows a message in the form's error container and scrolls the form back
 * to the top. A successful answer stores the given username and password in AppPreferences when
 * both are non-null, then shows the registration-complete screen.
 */
package de.telderex.app.lfi.gallery.account;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import garrinex.client.ResponseCallback;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.request.ApiResponse;
import de.telderex.app.lfi.gallery.api.GalleryNavigation;

import storage.prefs.AppPreferences;

class RegisterCallback implements ResponseCallback<ApiResponse> {
    final RegisterFragment fragment;

    @Override
    public void onError() {
        fragment.rootView.findViewById(R.id.error_container).setVisibility(View.VISIBLE);
        ((TextView)fragment.rootView.findViewById(R.id.errors)).setText("Register Failed");
        fragment.rootView.findViewById(R.id.scrollview).setScrollY(0);

    }

    @Override
    public void onSuccess(ApiResponse response) {
        // An answer with hasError shows only the first entry of response.errors.
        if(response.hasError) {
            fragment.rootView.findViewById(R.id.error_container).setVisibility(View.VISIBLE);
            ((TextView)fragment.rootView.findViewById(R.id.errors)).setText(response.errors.get(0));
            fragment.rootView.findViewById(R.id.scrollview).setScrollY(0);
        } else {
            if(password != null && username != null) {
                SharedPreferences preferences = new AppPreferences(fragment.activity);
                preferences.edit().putString("username", username).apply();
                preferences.edit().putString("password", password).apply();
            }
            GalleryNavigation.showRegisterComplete(fragment.activity);
        }

    }

    final String password;
    final String username;


    /**
     * Takes the password before the username, so callers must pass them in that order.
     */
    RegisterCallback(RegisterFragment fragment, String password, String username) {
        this.fragment = fragment;
        this.password = password;
        this.username = username;
    }
}
