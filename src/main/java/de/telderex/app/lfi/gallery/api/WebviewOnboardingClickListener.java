/*
 * Consumes clicks on the web view fragment's root with an empty handler, so taps there trigger
 * nothing.
 */
package de.telderex.app.lfi.gallery.api;

import android.view.View;

class WebviewOnboardingClickListener implements View.OnClickListener {
	final ClosableWebViewFragment fragment;

	WebviewOnboardingClickListener(ClosableWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// do nothing, stop propagation of events
	}
}
