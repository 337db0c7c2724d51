package de.telderex.app.lfi.gallery;

import android.content.Intent;

import de.telderex.app.lfi.common.request.ApiResponse;
import de.telderex.app.lfi.gallery.upload.UploadActivity;
import de.telderex.app.lfi.main.LFIApp;

/**
 * On success it opens the upload screen with request code 17. On failure it only loads the
 * overview again.
 */
class UploadStartCallback implements garrinex.client.ResponseCallback<ApiResponse> {
    final GalleryActivity activity;

    UploadStartCallback(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        Intent uploadIntent = new Intent(activity, UploadActivity.class);
        // Set before starting, so onStop does not report the app as closed.
        LFIApp.startingOwnActivity = true;
        activity.startActivityForResult(uploadIntent, 17);
    }

    @Override
    public void onError() {
        activity.loadOverview();
    }
}
