/*
 * Posted with a delay to clear NewsActivity's navigating flag, which ends its guard against
 * repeated item opens.
 */
package de.telderex.app.lfi.news;

class ClearBusyRunnable implements Runnable {
	final NewsActivity activity;

	ClearBusyRunnable(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.navigating = false;
	}
}
