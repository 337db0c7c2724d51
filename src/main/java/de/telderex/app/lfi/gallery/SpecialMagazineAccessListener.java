/*
 * Click handler that asks GalleryActivity to open the app store page for a second hard-coded app
 * package name.
 */
package de.telderex.app.lfi.gallery;

import android.view.View;

class SpecialMagazineAccessListener implements View.OnClickListener {
    final GalleryActivity activity;

    SpecialMagazineAccessListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAppStore("de.telderex.app.s_magazine");
    }
}
