package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Click listener for LoginMenuFragment that logs out.
 */
class LogoutClickListener implements View.OnClickListener {

    final LoginMenuFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    LogoutClickListener(LoginMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Log out.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        fragment.logout();
    }
}
