/*
 * Click listener for the info screen's login button; it opens the login flow using the info
 * fragment's activity.
 */
package de.telderex.app.lfi.gallery.account;

import android.view.View;

import de.telderex.app.lfi.gallery.api.GalleryNavigation;

class LoginClickListener implements View.OnClickListener {
    final InfoFragment fragment;

    LoginClickListener(InfoFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        GalleryNavigation.openLoginFlow(fragment.activity);
    }
}
