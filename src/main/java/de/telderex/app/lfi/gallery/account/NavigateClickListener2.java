package de.telderex.app.lfi.gallery.account;

import android.view.View;

import de.telderex.app.lfi.gallery.api.GalleryNavigation;

class NavigateClickListener2 implements View.OnClickListener {
    final SelfEditFragment fragment;

    @Override
    public void onClick(View view) {

        GalleryNavigation.showSelfEditComplete(fragment.activity);
    }


    NavigateClickListener2(SelfEditFragment fragment) {
        this.fragment = fragment;
    }
}
