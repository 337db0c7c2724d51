/*
 * Closes the web view fragment on click by pressing back on its host directly, since clicks
 * already arrive on the UI thread.
 */
package de.telderex.app.lfi.gallery.api;

import android.view.View;

class WebviewCloseClickListener implements View.OnClickListener {
	final ClosableWebViewFragment fragment;

	WebviewCloseClickListener(ClosableWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.host.onBackPressed();
	}
}
