/*
 * Click listener for the registration-complete screen's show_mail button; it opens the gallery
 * activity through GalleryNavigation with the fragment's activity.
 */
package de.telderex.app.lfi.gallery.account;

import android.view.View;

import de.telderex.app.lfi.gallery.api.GalleryNavigation;

class ShowMailClickListener implements View.OnClickListener {
    final RegisterCompleteFragment fragment;

    ShowMailClickListener(RegisterCompleteFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        GalleryNavigation.openGalleryActivity(fragment.activity);
    }
}
