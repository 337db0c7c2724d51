/*
 * Decides when the fragment loads images for the visible entries as its scroll view moves.
 * Ordinary scrolling loads on every scroll event. During a fling, one load happens once the
 * velocity drops between -1 and 100 exclusive, and imagesLoading blocks further loads. When
 * scrolling finishes, it loads if none happened and resets both flags.
 */
package de.telderex.app.lfi.video;

import garrinex.client.Logger;

import net.garrinex.android.widgets.ExtendedScrollView;
import net.garrinex.android.widgets.ScrollViewListener;

class VideoScrollListener implements ScrollViewListener {

	final VideoFragment fragment;

	VideoScrollListener(final VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(ExtendedScrollView scrollView, int x, int y, int oldx, int oldy) {
		if (!this.fragment.flinging) {
			this.fragment.loadImagesInView();
		} else if (!this.fragment.imagesLoading &&
				scrollView.getCurrentVelocity() > -1 &&
				scrollView.getCurrentVelocity() < 100) {
			Logger.debug(VideoFragment.logTag, "velocity " + scrollView.getCurrentVelocity());
			this.fragment.loadImagesInView();
			this.fragment.imagesLoading = true;

		}
	}

	@Override
	public void onFling(int velocity) {
		this.fragment.flinging = true;
	}

	@Override
	public void onScrollFinished() {
		this.fragment.flinging = false;
		if (!this.fragment.imagesLoading) {
			this.fragment.loadImagesInView();
		}
		this.fragment.imagesLoading = false;
	}

}
