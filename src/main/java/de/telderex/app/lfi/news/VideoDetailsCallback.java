/*
 * Merges fetched video details into a media item, then lowers the fragment's pendingLoads count
 * and redraws the article. Both success and failure do this.
 */
package de.telderex.app.lfi.news;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import net.garrinex.android.rss.RssItem;
import net.garrinex.android.rss.RssMediaItem;

import org.json.JSONObject;

class VideoDetailsCallback implements ResponseCallback<JSONObject> {
	final NewsDetailFragment fragment;
	final RssMediaItem mediaItem;
	final RssItem item;
	final String videoId;

	VideoDetailsCallback(
			NewsDetailFragment fragment,
			RssMediaItem mediaItem,
			RssItem item,
			String videoId
	) {
		this.fragment = fragment;
		this.mediaItem = mediaItem;
		this.item = item;
		this.videoId = videoId;
	}

	@Override
	public void onSuccess(JSONObject result) {
		// Each field keeps its current value when its key is missing, so a partial answer updates
		// only the fields it holds.
		this.mediaItem.thumbnail.url = result.optString(
				"thumbnail_large",
				this.mediaItem.thumbnail.url
		);
		this.mediaItem.height = result.optInt("height", this.mediaItem.height);
		this.mediaItem.width = result.optInt("width", this.mediaItem.width);

		// Decremented before showArticle so the redraw sees this load as done; onError decrements
		// too, so a failed request does not leave the count raised.
		fragment.pendingLoads--;
		fragment.showArticle(this.item);

		Logger.debug(
			NewsDetailFragment.TAG,
			"finished loading video details for video with id " + this.videoId
		);
	}

	@Override
	public void onError() {
		Logger.debug(
			NewsDetailFragment.TAG,
			"error loading video details for video with id " + this.videoId
		);
		fragment.pendingLoads--;
		fragment.showArticle(item);
	}
}
