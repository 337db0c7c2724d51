package de.telderex.app.lfi.gallery;

import de.telderex.app.lfi.common.request.ApiResponse;

/**
 * Success and failure are handled the same way: the overview is loaded again.
 */
class GalleryReloadCallback implements garrinex.client.ResponseCallback<ApiResponse> {
    final GalleryActivity activity;

    GalleryReloadCallback(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        activity.loadOverview();
    }

    @Override
    public void onError() {
        activity.loadOverview();
    }
}
