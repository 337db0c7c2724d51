/*
 * Opens the login flow on click, reading the fragment's activity at click time rather than at
 * construction.
 */
package de.telderex.app.lfi.gallery.api;

import android.view.View;

class GalleryActionClickListener implements View.OnClickListener {
	final PasswordResetCompleteFragment fragment;

	GalleryActionClickListener(PasswordResetCompleteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		GalleryNavigation.openLoginFlow(this.fragment.activity);
	}
}
