package de.telderex.app.lfi.gallery;

import de.telderex.app.lfi.common.request.ApiResponse;

/**
 * Success and failure are handled the same way: the common buttons are set up again.
 */
class GalleryRefreshCallback implements garrinex.client.ResponseCallback<ApiResponse> {
    final GalleryActivity activity;

    GalleryRefreshCallback(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        activity.setupCommonButtons();
    }

    @Override
    public void onError() {
        activity.setupCommonButtons();
    }
}
