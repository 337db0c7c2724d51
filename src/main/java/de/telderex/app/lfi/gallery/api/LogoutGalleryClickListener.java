/*
 * Opens the gallery activity on click, using the activity of the logout-complete fragment at the
 * moment of the click.
 */
package de.telderex.app.lfi.gallery.api;

import android.view.View;

class LogoutGalleryClickListener implements View.OnClickListener {
	final LogoutCompleteFragment fragment;

	LogoutGalleryClickListener(LogoutCompleteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		GalleryNavigation.openGalleryActivity(this.fragment.activity);
	}
}
