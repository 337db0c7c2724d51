/*
 * On each click it shows the self-edit-complete screen from SelfEditFragment's activity, without
 * sending any request.
 */
package de.telderex.app.lfi.gallery.account;

import android.view.View;

import de.telderex.app.lfi.gallery.api.GalleryNavigation;

class ShowSelfEditCompleteClickListener implements View.OnClickListener {
    final SelfEditFragment fragment;

    @Override
    public void onClick(View view) {

        // The fragment's activity field is read at click time, not at construction.
        GalleryNavigation.showSelfEditComplete(fragment.activity);
    }


    ShowSelfEditCompleteClickListener(SelfEditFragment fragment) {
        this.fragment = fragment;
    }
}
