/*
 * Web view client for the video page: after each finished page load it posts a
 * TapSimulationRunnable to the activity's UI thread.
 */
package de.telderex.app.lfi.news;

import android.webkit.WebView;
import android.widget.ProgressBar;

import garrinex.client.ProgressWebViewClient;

class VimeoWebViewClient extends ProgressWebViewClient {
	final VimeoVideoActivity activity;

	VimeoWebViewClient(VimeoVideoActivity activity, ProgressBar progressBar) {
		super(progressBar);
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.runOnUiThread(new TapSimulationRunnable(this));
	}
}
