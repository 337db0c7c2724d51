package de.telderex.app.lfi.gallery.adapter;

import android.view.View;

import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.gallery.api.GalleryNavigation;

class RegisterClickListener implements View.OnClickListener {
	final OverviewRow holder;
	final BaseActivity activity;

	RegisterClickListener(OverviewRow holder, BaseActivity activity) {
		this.holder = holder;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Shows the register screen from the activity given at construction, whichever row was
		// clicked.
		GalleryNavigation.showRegister(activity);
	}
}
