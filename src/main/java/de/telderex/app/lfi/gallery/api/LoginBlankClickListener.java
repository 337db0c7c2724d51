package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Called when the user clicks anywhere on the fragment's
 * blank space.
 *
 */
class LoginBlankClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    LoginBlankClickListener(LoginFragment fragment) {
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
