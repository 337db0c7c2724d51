package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Click listener for LoginMenuFragment that shows the register view.
 */
class MenuRegisterClickListener implements View.OnClickListener {

    final LoginMenuFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    MenuRegisterClickListener(LoginMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Show register view.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        fragment.showRegister();
    }
}
