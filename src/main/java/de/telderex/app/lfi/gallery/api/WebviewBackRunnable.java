/*
 * Triggers the host activity's back press when run, and closeWebview schedules it on the UI
 * thread.
 */
package de.telderex.app.lfi.gallery.api;

class WebviewBackRunnable implements Runnable {
	final ClosableWebViewFragment fragment;

	WebviewBackRunnable(ClosableWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.host.onBackPressed();
	}
}
