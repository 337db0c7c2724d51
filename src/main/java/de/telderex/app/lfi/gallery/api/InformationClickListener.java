package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Click listener for LoginMenuFragment that shows the information page.
 */
class InformationClickListener implements View.OnClickListener {

    final LoginMenuFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    InformationClickListener(LoginMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Show information page.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        fragment.showInformation();
    }
}
