/*
 * Plays one video, whose URL comes from the "videoUrl" intent extra. onCreate wires a VideoView to
 * a MediaController and hides the blocker view once playback is prepared or fails. A gesture
 * detector toggles the controller on single taps. The playback position is saved when state is
 * saved and sought to on recreation before playback starts.
 */
package de.telderex.app.lfi.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.main.LFIApp;
import de.telderex.app.lfi.news.VideoView;

import garrinex.client.Logger;

public class ShowVideoActivity extends BaseActivity {

	/**
	 * Log tag.
	 */
	private static final String LOG_TAG = ShowVideoActivity.class.getName();

	/**
	 * Playback position to resume from.
	 */
	private int resumePosition;

	/**
	 * VideoView to render the video.
	 */
	private VideoView videoView;
	
	/**
	 * Colors the status bar black on phones.
	 */
	@Override
	protected void setupStatusBar() {
		// On tablets the status bar is left untouched; the black color below applies to phones
		// only.
		if (((LFIApp) this.getApplication()).isTablet()){
			return;
		}	
		// setStatusBarColor exists only from Lollipop on. The translucent flag must be cleared and
		// system bar backgrounds enabled for the color to show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(this.getResources().getColor(R.color.black));
		}
	}	

	/**
	 * On Create
	 *
	 * @param savedInstanceState Bundle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The caller must supply this extra; Uri.parse below does not accept null.
		String videoUrl = intent.getStringExtra("videoUrl");

		setContentView(R.layout.activity_show_video);
		videoView = findViewById(R.id.newsVideoView);
		View blocker = findViewById(R.id.blocker);
		View container = findViewById(R.id.video_container);

		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(container);

		videoView.setMediaController(mediaController);
		videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.setOnPreparedListener(new OnPreparedHideListener(this, blocker));
		videoView.setOnErrorListener(new OnErrorHideListener(this, blocker));

		GestureDetector.OnGestureListener gestureListener = new ControlsGestureListener(mediaController, videoUrl);
		GestureDetector gestureDetector = new GestureDetector(this, gestureListener);

		videoView.setGestureDetector(gestureDetector);

		// On a fresh start resumePosition is still 0, so playback seeks to the start. After
		// recreation only a positive saved position is sought; for example, 12000 ms resumes 12
		// seconds in.
		if (savedInstanceState != null) {
			resumePosition = savedInstanceState.getInt("position");
			if (resumePosition > 0) {
				videoView.seekTo(resumePosition);
			}
		}
		else {
			videoView.seekTo(resumePosition);
		}
		videoView.requestFocus();
		// The blocker stays visible until the prepared or error listener hides it.
		videoView.start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The video is paused before its millisecond position is stored under "position", the key
		// onCreate reads back.
		super.onSaveInstanceState(outState);

		// store the current position of the video
		videoView.pause();
		outState.putInt("position", videoView.getCurrentPosition());
	}

	/**
	 * Disable locking orientation for this activity.
	 */
	@Override
	protected void lockOrientation() { }

	/**
	 * GestureListener to hide/show the mediacontroller when user tap on the videoplayer.
	 */
	private class ControlsGestureListener extends GestureDetector.SimpleOnGestureListener {
		private final String className = ControlsGestureListener.class.getName();
		MediaController controller;
		String videoUrl;

		ControlsGestureListener(MediaController mediaController, String videoUrl) {
			controller = mediaController;
			this.videoUrl = videoUrl;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			Logger.verbose(LOG_TAG, "onDown");
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Fires only after the double-tap timeout passes with no second tap, so each confirmed
			// tap flips the controller between shown and hidden once.
			Logger.verbose(LOG_TAG, "onSingleTapConfirmed");
			if (controller.isShowing()) {
				controller.hide();
			}
			else {
				controller.show();
			}

			return true;
		}
    }
}
