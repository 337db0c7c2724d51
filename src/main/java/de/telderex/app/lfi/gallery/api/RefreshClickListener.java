package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Click listener for LoginMenuFragment that shows the logout view.
 */
class RefreshClickListener implements View.OnClickListener {

    final LoginMenuFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    RefreshClickListener(LoginMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Show logout view.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        fragment.showLogout();
    }
}
