package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Click listener for LoginMenuFragment that shows the login.
 */
class ShareClickListener implements View.OnClickListener {

    final LoginMenuFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    ShareClickListener(LoginMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Show login.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        fragment.showLogin();
    }
}
