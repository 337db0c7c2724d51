/*
 * Plays a video item on a tap: on KitKat and later inside VimeoVideoActivity, and below that by
 * handing the URL to any app that can view it. Then it records the media screen view.
 */
package de.telderex.app.lfi.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import de.telderex.app.lfi.main.LFIApp;

import net.garrinex.android.rss.RssMediaItem;

class VideoClickListener implements View.OnClickListener {
	final NewsDetailFragment fragment;
	final RssMediaItem mediaItem;

	VideoClickListener(NewsDetailFragment fragment, RssMediaItem mediaItem) {
		this.fragment = fragment;
		this.mediaItem = mediaItem;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Only this branch sets the flag; the ACTION_VIEW branch leaves it unchanged.
			LFIApp.startingOwnActivity = true;
			intent = new Intent(fragment.getActivity(), VimeoVideoActivity.class);
			intent.putExtra("videoUrl", mediaItem.url);
		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(mediaItem.url));
		}

		fragment.startActivity(intent);
		LFIApp.trackScreenView(fragment.mediaItemScreenName);
	}
}
