package de.telderex.app.lfi.gallery;

import de.telderex.app.lfi.common.request.ApiResponse;

/**
 * Success and failure are handled the same way: the common buttons are set up again.
 */
class GalleryReloadCallback implements d.a.a.a.d_2<ApiResponse> {
    final GalleryActivity activity;

    GalleryReloadCallback(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ApiResponse response) {
        activity.setupCommonButtons();
    }

    @Override
    public void a() {
        activity.setupCommonButtons();
    }
}
