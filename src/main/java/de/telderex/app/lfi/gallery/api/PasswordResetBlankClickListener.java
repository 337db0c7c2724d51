package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Called when the user clicks anywhere on the fragment's
 * blank space.
 *
 */
class PasswordResetBlankClickListener implements View.OnClickListener {

    final PasswordResetFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    PasswordResetBlankClickListener(PasswordResetFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Do nothing.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Do nothing
    }
}
