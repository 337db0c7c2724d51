/*
 * Opens the login flow on click from the logout-complete fragment's activity, read when the click
 * happens.
 */
package de.telderex.app.lfi.gallery.api;

import android.view.View;

class LogoutLoginClickListener implements View.OnClickListener {
	final LogoutCompleteFragment fragment;

	LogoutLoginClickListener(LogoutCompleteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		GalleryNavigation.openLoginFlow(this.fragment.activity);
	}
}
