/*
 * Runs on the UI thread with the referenced RSS item the callback received, and has the detail
 * fragment load that item's media.
 */
package de.telderex.app.lfi.news;

import net.garrinex.android.rss.RssItem;

class ItemReadyRunnable implements Runnable {
	final ReferenceItemCallback callback;
	final RssItem item;

	ItemReadyRunnable(ReferenceItemCallback callback, RssItem item) {
		this.callback = callback;
		this.item = item;
	}

	@Override
	public void run() {
		this.callback.jsInterface.fragment.loadArticleMedia(item);
	}
}
