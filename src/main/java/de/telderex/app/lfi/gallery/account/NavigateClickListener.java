/*
 * Click listener that opens the login flow using the activity of the owning registration fragment,
 * ignoring the clicked view.
 */
package de.telderex.app.lfi.gallery.account;

import android.view.View;

import de.telderex.app.lfi.gallery.api.GalleryNavigation;

class NavigateClickListener implements View.OnClickListener {
    final RegisterFragment owner;

    NavigateClickListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        GalleryNavigation.openLoginFlow(owner.activity);
    }
}
