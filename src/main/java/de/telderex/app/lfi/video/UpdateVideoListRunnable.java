/*
 * Passes the items currently held by the given VideoRssManager to the fragment's onItemsFetched
 * when it runs.
 */
package de.telderex.app.lfi.video;

class UpdateVideoListRunnable implements Runnable {

	final VideoFragment fragment;

	final VideoRssManager manager;

	UpdateVideoListRunnable(final VideoFragment fragment, final VideoRssManager manager) {
		this.fragment = fragment;
		this.manager = manager;
	}

	@Override
	public void run() {
		this.fragment.onItemsFetched(manager.getItems());
	}

}
