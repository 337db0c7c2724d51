/*
 * Scrolls the fragment's scroll view so the given entry's top edge, taken from its hit rectangle
 * in its parent, becomes the scroll offset, then hides the general progress indicator.
 */
package de.telderex.app.lfi.shop;

import android.graphics.Rect;
import android.view.View;

import garrinex.client.Logger;

class ScrollRestorer implements Runnable
{
	final EntryViewsTask task;
	final View view;

	ScrollRestorer(EntryViewsTask task, View view)
	{
		this.task  = task;
		this.view = view;
	}

	@Override
	public void run()
	{
		Logger.info(task.TAG, "restoring scroll position");
		final Rect hitCooords = new Rect();
		view.getHitRect(hitCooords);
		Logger.info(task.TAG, "Setting offset ", hitCooords.top);
		task.fragment.scrollView.setScrollY(hitCooords.top);
		task.fragment.stopProgressIndicator();
	}
}
