/*
 * Click listener for the gallery web view fragment's root view; its onClick ignores every click.
 */
package de.telderex.app.lfi.gallery;

import android.view.View;

class GalleryWebViewClickListener implements View.OnClickListener {

    final GalleryWebViewFragment owner;

    GalleryWebViewClickListener(GalleryWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Do nothing
    }
}
