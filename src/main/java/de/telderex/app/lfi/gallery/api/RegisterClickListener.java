package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Called when the user wants to register.
 *
 */
class RegisterClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    RegisterClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Show the register page.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        GalleryNavigation.showRegister(fragment.activity);
    }
}
