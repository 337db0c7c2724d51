/*
 * Starts an upload on click by casting the holder's activity to GalleryActivity, so it works only
 * when the holder is hosted there.
 */
package de.telderex.app.lfi.gallery.adapter;

import android.view.View;

import de.telderex.app.lfi.gallery.GalleryActivity;

class UploadClickListener implements View.OnClickListener {
	final OverviewRow holder;

	UploadClickListener(OverviewRow holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		((GalleryActivity)holder.activity).startUpload();
	}
}
