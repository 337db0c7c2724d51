package de.telderex.app.lfi.gallery;

import android.view.View;

/**
 * Shows the register form again and clears registerSuccess, so a later registration is reported
 * again.
 */
class GalleryResetListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryResetListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRegisterForm();
        activity.registerSuccess = false;
    }
}
