/*
 * Handles the load of a referenced blog entry that the fragment's JavaScript interface asks for:
 * on success it moves to the UI thread to load that item's media, and on failure it logs and shows
 * an error.
 */
package de.telderex.app.lfi.news;

import de.telderex.app.lfi.R;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import net.garrinex.android.rss.RssItem;

class ReferenceItemCallback implements ResponseCallback<RssItem> {
	final NewsDetailFragment.BlogJsInterface jsInterface;

	ReferenceItemCallback(NewsDetailFragment.BlogJsInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void onSuccess(RssItem item) {
		this.jsInterface.fragment.getActivity().runOnUiThread(new ItemReadyRunnable(this, item));
	}

	@Override
	public void onError() {
		Logger.error(
			NewsDetailFragment.TAG,
			"could not load reference blog entry media items"
		);
		// Unlike onSuccess, the error message is shown directly, without posting to the UI thread.
		this.jsInterface.fragment.navigator.showErrorResource(R.string.error_dialog_message_load_blog);
	}
}
