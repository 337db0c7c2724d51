/*
 * Media player prepared listener that hides the blocker view over the video, so the frame becomes
 * visible once playback can begin.
 */
package de.telderex.app.lfi.video;

import android.media.MediaPlayer;
import android.view.View;

class OnPreparedHideListener implements MediaPlayer.OnPreparedListener {

	final ShowVideoActivity activity;

	final View blocker;

	OnPreparedHideListener(ShowVideoActivity activity, View blocker) {
		this.activity = activity;
		this.blocker = blocker;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		blocker.setVisibility(View.GONE);
	}
}
