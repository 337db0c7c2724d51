package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Called when the user wants to be redirected to the gallery.
 *
 */
class ShowGalleryClickListener implements View.OnClickListener {

    final PasswordResetCompleteFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    ShowGalleryClickListener(PasswordResetCompleteFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Show the gallery.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        GalleryNavigation.openGalleryActivity(fragment.activity);
    }
}
