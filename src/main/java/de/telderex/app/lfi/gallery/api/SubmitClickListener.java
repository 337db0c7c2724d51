package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Submit Listener for LoginMenuFragment.
 */
class SubmitClickListener implements View.OnClickListener {

    final LoginMenuFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    SubmitClickListener(LoginMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Perform login.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        fragment.performLogin();
    }
}
