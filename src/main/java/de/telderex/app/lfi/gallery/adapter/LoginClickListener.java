/*
 * Opens the login flow from the activity given at construction whenever the attached view is
 * clicked, whichever row was clicked.
 */
package de.telderex.app.lfi.gallery.adapter;

import android.view.View;

import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.gallery.api.GalleryNavigation;

class LoginClickListener implements View.OnClickListener {
	final OverviewRow holder;
	final BaseActivity activity;

	LoginClickListener(OverviewRow holder, BaseActivity activity) {
		this.holder = holder;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GalleryNavigation.openLoginFlow(activity);
	}
}
