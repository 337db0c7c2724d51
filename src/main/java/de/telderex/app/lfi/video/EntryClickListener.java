/*
 * Handles a tap on a video list entry. If the item has any media items, it records the item as the
 * fragment's last selection and tracks a screen view. It then asks the hosting VideoActivity to
 * open the first media item.
 */
package de.telderex.app.lfi.video;

import android.view.View;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import net.garrinex.android.rss.RssItem;

class EntryClickListener implements View.OnClickListener {

	final VideoFragment fragment;

	final RssItem item;

	EntryClickListener(VideoFragment fragment, RssItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(final View view) {
		// Items without media items ignore the tap, so get(0) below is reached only when at least
		// one exists.
		if (item.getMediaItems().size() > 0) {
			VideoFragment.lastSelectedItem = item;
			LFIApp.trackScreenView(this.fragment.getString(R.string.google_analytics_screen_name_video_entry));
			((VideoActivity)this.fragment.getActivity()).openVideo(item.getMediaItems().get(0));
		}

	}
}
