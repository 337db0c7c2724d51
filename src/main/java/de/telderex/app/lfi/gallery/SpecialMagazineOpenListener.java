/*
 * Click handler that starts another installed app, named by a second hard-coded package, through
 * the static GalleryActivity.launchApp.
 */
package de.telderex.app.lfi.gallery;

import android.view.View;

class SpecialMagazineOpenListener implements View.OnClickListener {
    final GalleryActivity activity;

    SpecialMagazineOpenListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GalleryActivity.launchApp(activity, "de.telderex.app.s_magazine");
    }
}
