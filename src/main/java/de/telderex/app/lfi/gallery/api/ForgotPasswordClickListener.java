package de.telderex.app.lfi.gallery.api;

import android.view.View;

/**
 * Called when the user forgot their password.
 */
class ForgotPasswordClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    ForgotPasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Show the password reset form.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        GalleryNavigation.showPasswordReset(fragment.activity);
    }
}
