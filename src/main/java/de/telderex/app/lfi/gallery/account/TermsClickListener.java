/*
 * A click passes the owner fragment's activity, read at click time, to GalleryNavigation; the
 * clicked view itself is ignored.
 */
package de.telderex.app.lfi.gallery.account;

import android.view.View;

import de.telderex.app.lfi.gallery.api.GalleryNavigation;

/**
 * Opens the terms and conditions screen for RegisterFragment.
 */
class TermsClickListener implements View.OnClickListener {
    final RegisterFragment owner;

    TermsClickListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        GalleryNavigation.showTermsAndConditions(owner.activity);
    }
}
