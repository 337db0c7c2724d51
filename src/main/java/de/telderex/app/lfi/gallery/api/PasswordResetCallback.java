package de.telderex.app.lfi.gallery.api;

import android.view.View;
import android.widget.TextView;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.request.ApiResponse;

import garrinex.client.ResponseCallback;

/**
 * Called when a password reset response arrived.
 *
 */
class PasswordResetCallback implements ResponseCallback<ApiResponse> {

    final PasswordResetFragment fragment;

    final TextView sendButton;

    /**
     * Initialize fragment.
     *
     * @param fragment
     * @param sendButton
     */
    PasswordResetCallback(PasswordResetFragment fragment, TextView sendButton) {
        this.fragment = fragment;
        this.sendButton = sendButton;
    }

    /***
     * Handle password reset response from server.
     *
     * @param response
     */
    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.hasError) {
            // Redirect to success message
            GalleryNavigation.showPasswordResetComplete(fragment.activity);
        } else {
            // Show server errors
            fragment.rootView.findViewById(R.id.error_container).setVisibility(View.VISIBLE);
            ((TextView) fragment.rootView.findViewById(R.id.errors)).setText(response.errors.get(0));
        }

        if (sendButton != null) {
            sendButton.setEnabled(true);
        }
    }

    /**
     * Called on failure.
     */
    @Override
    public void onError() {
        if (sendButton != null) {
            sendButton.setEnabled(true);
        }
    }
}
