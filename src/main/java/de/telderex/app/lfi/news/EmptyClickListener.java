/*
 * Click listener that does nothing; attaching it still makes a view clickable, so taps stop at
 * that view.
 */
package de.telderex.app.lfi.news;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final NewsDetailFragment fragment;

	EmptyClickListener(NewsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Nothing to do here.
	}
}
