/*
 * Scrolls the fragment's scroll view to the top of an anchor entry, then stops the fragment's
 * progress indicator. InitViewsTask posts it to the scroll view after the target entry is added.
 */
package de.telderex.app.lfi.video;

import android.graphics.Rect;
import android.view.View;

import garrinex.client.Logger;

class ScrollRestoreRunnable implements Runnable {

	final InitViewsTask task;

	final View anchorView;

	ScrollRestoreRunnable(InitViewsTask task, View anchorView) {
		this.task = task;
		this.anchorView = anchorView;
	}

	@Override
	public void run() {
		Logger.info(this.task.className, "restoring scroll position");
		final Rect scrollBounds = new Rect();
		// The hit rect is in the coordinates of the entry's parent; a top of 640 scrolls to y 640.
		anchorView.getHitRect(scrollBounds);
		Logger.info(this.task.className, "Setting offset ", scrollBounds.top);
		this.task.fragment.scrollView.setScrollY(scrollBounds.top);
		this.task.fragment.stopProgressIndicator();
	}
}
