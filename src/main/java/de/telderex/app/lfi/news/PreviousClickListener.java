/*
 * Forwards a tap to the fragment's navigator to show the previous news item.
 */
package de.telderex.app.lfi.news;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
	final NewsDetailFragment fragment;

	PreviousClickListener(NewsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.navigator.showPreviousItem();
	}
}
