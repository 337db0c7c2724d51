package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Click listener for LoginMenuFragment that opens the login.
 */
class MenuLoginClickListener implements View.OnClickListener {

    final LoginMenuFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    MenuLoginClickListener(LoginMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Open login.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        fragment.openLogin();
    }
}
