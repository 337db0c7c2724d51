package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Click listener for LoginMenuFragment that opens the login.
 */
class SaveClickListener implements View.OnClickListener {

    final LoginMenuFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    SaveClickListener(LoginMenuFragment fragment) {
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
