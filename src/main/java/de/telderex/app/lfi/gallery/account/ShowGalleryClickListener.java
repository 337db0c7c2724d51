/*
 * Click listener that opens the gallery activity through GalleryNavigation, using the activity the
 * SelfEditCompleteFragment is attached to.
 */
package de.telderex.app.lfi.gallery.account;

import android.view.View;

import de.telderex.app.lfi.gallery.api.GalleryNavigation;

class ShowGalleryClickListener implements View.OnClickListener {

    final SelfEditCompleteFragment fragment;

    @Override
    public void onClick(View view) {

        GalleryNavigation.openGalleryActivity(fragment.activity);
    }

    ShowGalleryClickListener(SelfEditCompleteFragment fragment) {
        this.fragment = fragment;
    }
}
