/*
 * Opens the image gallery at the tapped image's position, passing the fragment's current RSS media
 * items, converted to a gallery list, and the media screen name as extras.
 */
package de.telderex.app.lfi.news;

import android.content.Intent;
import android.view.View;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.gallery.ImageViewActivity;
import de.telderex.app.lfi.gallery.parser.RssGalleryConverter;
import de.telderex.app.lfi.main.LFIApp;

class OpenGalleryClickListener implements View.OnClickListener {
	final NewsDetailFragment fragment;
	final int index;

	OpenGalleryClickListener(NewsDetailFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), ImageViewActivity.class);

		intent.putExtra("index", index);
		intent.putExtra("menu_id", R.id.MENU_TEXT_NEWS);
		intent.putExtra(
				"imageList",
				RssGalleryConverter.convert(fragment.rssItem.getMediaItems())
		);
		intent.putExtra("bread_crumb", "");
		intent.putExtra("screenName", fragment.mediaItemScreenName);

		// Marks on LFIApp that an activity of the app itself is being started, set before the
		// start call.
		LFIApp.startingOwnActivity = true;
		fragment.startActivity(intent);
	}
}
