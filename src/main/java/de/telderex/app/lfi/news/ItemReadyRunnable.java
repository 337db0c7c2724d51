package de.telderex.app.lfi.news;

import net.garrinex.android.rss.RssItem;

class ItemReadyRunnable implements Runnable {
	final ReferenceItemCallback outer;
	final RssItem item;

	ItemReadyRunnable(ReferenceItemCallback outer, RssItem item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public void run() {
		// Posted from ReferenceItemCallback through runOnUiThread; loads the referenced item's
		// media into the fragment.
		this.outer.outer.fragment.loadArticleMedia(item);
	}
}
