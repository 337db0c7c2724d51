/*
 * Web player for a video: loads the intent's videoUrl into a VideoEnabledWebView whose chrome
 * client switches between the normal layout and a video layout when the page toggles full screen.
 * Back first lets that client handle the press and only then closes the activity.
 */
package de.telderex.app.lfi.news;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.main.LFIApp;

import garrinex.client.Logger;

import name.cpr.VideoEnabledWebChromeClient;
import name.cpr.VideoEnabledWebView;

public class VimeoVideoActivity extends BaseActivity {

	VideoEnabledWebView webView;

	private static final String TAG = VimeoVideoActivity.class.getName();

	private VideoEnabledWebChromeClient chromeClient;

	@Override
	public void finish() {
		super.finish();
		Logger.debug(TAG, "finish() called");
	}

	@Override
	protected void lockOrientation() {
		// empty on purpose
	}

	@Override
	protected void setupStatusBar() {
		// On phones from Lollipop on, the status bar is drawn solid black instead of translucent.
		if (!((LFIApp) getApplication()).isTablet()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window w = getWindow();
				w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				w.setStatusBarColor(getResources().getColor(R.color.black));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// chromeClient is created in onCreate; a true result means the client used the Back press
		// itself.
		if (!this.chromeClient.onBackPressed())
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String videoUrl = intent.getStringExtra("videoUrl");

		setContentView(R.layout.activity_vimeo_video);

		webView = this.findViewById(R.id.webview);
		View nonVideoLayout = this.findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = this.findViewById(R.id.videoLayout);
		this.chromeClient = new VideoEnabledWebChromeClient(
				nonVideoLayout,
				videoLayout,
				null,
				webView
		);
		// FullscreenListener is notified whenever the chrome client enters or leaves full screen.
		this.chromeClient.setOnToggledFullscreen(
				new FullscreenListener(this)
		);
		webView.setWebChromeClient(this.chromeClient);
		webView.setWebViewClient(new VimeoWebViewClient(this, null));
		webView.loadUrl(videoUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, "onDestroy() called");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.debug(TAG, "onStop() called");
	}

}
