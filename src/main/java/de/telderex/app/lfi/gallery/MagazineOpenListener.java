/*
 * Click handler that starts another installed app, named by a hard-coded package, through the
 * static GalleryActivity.launchApp.
 */
package de.telderex.app.lfi.gallery;

import android.view.View;

class MagazineOpenListener implements View.OnClickListener {
    final GalleryActivity activity;

    MagazineOpenListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GalleryActivity.launchApp(activity, "de.telderex.app.m_magazine");
    }
}
