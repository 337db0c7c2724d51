package de.telderex.app.lfi.gallery;

import android.view.View;

/**
 * Rebuilds the main menu and clears registerSuccess, so a later registration is reported again.
 */
class GalleryResetListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryResetListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setupMainMenu();
        activity.registerSuccess = false;
    }
}
