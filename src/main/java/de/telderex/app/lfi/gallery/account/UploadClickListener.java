/*
 * Click listener for the upload button. It starts an upload on the hosting activity when that
 * activity is a GalleryActivity; otherwise it only opens the gallery activity.
 */
package de.telderex.app.lfi.gallery.account;

import android.view.View;

import de.telderex.app.lfi.gallery.GalleryActivity;
import de.telderex.app.lfi.gallery.api.GalleryNavigation;

class UploadClickListener implements View.OnClickListener {
    final SelfEditCompleteFragment fragment;

    @Override
    public void onClick(View view) {
        // The upload starts from the gallery, as the upload-complete screen's button does.
        if (fragment.activity instanceof GalleryActivity) {
            ((GalleryActivity) fragment.activity).startUpload();
        } else {
            // Outside a GalleryActivity no upload is started; the user lands in the gallery
            // instead.
            GalleryNavigation.openGalleryActivity(fragment.activity);
        }
    }


    UploadClickListener(SelfEditCompleteFragment fragment) {
        this.fragment = fragment;
    }
}
