/*
 * Response callback for the video feed load. A non-empty list goes to the fragment's
 * onItemsFetched; a null or empty list is treated as an error.
 */
package de.telderex.app.lfi.video;

import de.telderex.app.lfi.R;

import garrinex.client.ResponseCallback;

import java.util.List;

import net.garrinex.android.rss.RssItem;

class VideoLoadCallback implements ResponseCallback<List<RssItem>> {

	final VideoFragment fragment;

	VideoLoadCallback(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(List<RssItem> items) {
		if (items == null || items.isEmpty()) {
			onError();
		} else {
			this.fragment.onItemsFetched(items);
		}
	}

	@Override
	public void onError() {
		// The error is shown only while the fragment is attached to its activity.
		if (this.fragment.isAdded()) {
			((VideoActivity)this.fragment.getActivity()).showErrorResource(R.string.error_dialog_message_load_video);
		}
	}

}
