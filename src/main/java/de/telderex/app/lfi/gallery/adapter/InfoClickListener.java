package de.telderex.app.lfi.gallery.adapter;

import android.view.View;

import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.gallery.api.GalleryNavigation;

class InfoClickListener implements View.OnClickListener {
	final OverviewRow holder;
	final BaseActivity activity;

	InfoClickListener(OverviewRow holder, BaseActivity activity) {
		this.holder = holder;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Shows the info screen from the activity given at construction, whichever row was clicked.
		GalleryNavigation.showInfo(activity);
	}
}
