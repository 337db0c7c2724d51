package de.telderex.app.lfi.gallery.account;

import android.view.View;

import de.telderex.app.lfi.gallery.api.GalleryNavigation;
import de.telderex.app.lfi.gallery.api.LoginManager;

/**
 * Logged-in users go straight to the profile edit form; others go to registration.
 */
class RegisterClickListener implements View.OnClickListener {
    final InfoFragment fragment;

    RegisterClickListener(InfoFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        if(LoginManager.isLoggedIn(fragment.activity)) {
            GalleryNavigation.showSelfEdit(fragment.activity);
        }
        else{
            GalleryNavigation.showRegister(fragment.activity);
        }
    }
}
