package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Click listener for LoginMenuFragment that opens the profile edit form.
 */
class EditDataClickListener implements View.OnClickListener {

    final LoginMenuFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    EditDataClickListener(LoginMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Edit the profile data.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        fragment.editData();
    }
}
