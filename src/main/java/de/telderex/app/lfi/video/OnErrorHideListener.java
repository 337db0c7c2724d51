/*
 * Media player error listener that hides the blocker view over the video; returning false marks
 * the error as not handled here.
 */
package de.telderex.app.lfi.video;

import android.media.MediaPlayer;
import android.view.View;

class OnErrorHideListener implements MediaPlayer.OnErrorListener {

	final ShowVideoActivity activity;

	final View blocker;

	OnErrorHideListener(ShowVideoActivity activity, View blocker) {
		this.activity = activity;
		this.blocker = blocker;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		blocker.setVisibility(View.GONE);
		return false;
	}

}
