/*
 * Click handler that asks GalleryActivity to open the app store page for one hard-coded app
 * package name.
 */
package de.telderex.app.lfi.gallery;

import android.view.View;

class MagazineAccessListener implements View.OnClickListener {
    final GalleryActivity activity;

    MagazineAccessListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAppStore("de.telderex.app.m_magazine");
    }
}
