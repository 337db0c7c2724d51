/*
 * Forwards a tap to the fragment's navigator to show the next news item.
 */
package de.telderex.app.lfi.news;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final NewsDetailFragment fragment;

	NextClickListener(NewsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.navigator.showNextItem();
	}
}
