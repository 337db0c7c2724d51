package de.telderex.app.lfi.news;

import de.telderex.app.lfi.R;

import lib.android.common.util.Logger;
import lib.android.common.util.ResultCallback;

import net.garrinex.android.rss.RssItem;

class ReferenceItemCallback implements ResultCallback<RssItem> {
	final NewsDetailFragment.BlogJsInterface outer;

	ReferenceItemCallback(NewsDetailFragment.BlogJsInterface outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(RssItem item) {
		// The result is passed to the UI thread before the fragment is used.
		this.outer.fragment.getActivity().runOnUiThread(new ItemReadyRunnable(this, item));
	}

	@Override
	public void onError() {
		Logger.error(
			NewsDetailFragment.TAG,
			"could not load reference blog entry media items"
		);
		// Unlike onResult, the error message is shown directly, without posting to the UI thread.
		this.outer.fragment.navigator.showErrorResource(R.string.error_dialog_message_load_blog);
	}
}
