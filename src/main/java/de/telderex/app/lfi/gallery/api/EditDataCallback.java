package de.telderex.app.lfi.gallery.api;

import android.widget.Toast;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.request.ApiResponse;

import garrinex.client.ResponseCallback;

/**
 * Request callback handler for LoginMenuFragment. Called once response arrives.
 */
class EditDataCallback implements ResponseCallback<ApiResponse> {

    final LoginMenuFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    EditDataCallback(LoginMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Show the profile edit form.
     *
     * @param response
     */
    @Override
    public void onSuccess(ApiResponse response) {
        GalleryNavigation.showSelfEdit(fragment.activity);
    }

    /**
     * Called on failure, shows an error message.
     */
    @Override
    public void onError() {
        Toast.makeText(fragment.activity, fragment.getResources().getText(R.string.error_dialog_message_show_edit_data), Toast.LENGTH_SHORT).show();
    }
}
