package de.telderex.app.lfi.video;

import java.util.List;

import net.garrinex.android.rss.RssItem;

/**
 * Hands the manager's current items to the fragment on whichever thread runs this.
 */
class UpdateVideoListRunnable implements Runnable {

	final VideoFragment fragment;

	final VideoRssManager request;

	UpdateVideoListRunnable(final VideoFragment fragment, final VideoRssManager request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void run() {
		// Items are passed on as they are. Null or empty is not routed to an error here.
		final List<RssItem> items = request.getItems();
		this.fragment.onItemsFetched(items);
	}

}
