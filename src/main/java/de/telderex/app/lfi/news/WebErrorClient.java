/*
 * Web view client that reports a failed page load through the fragment's navigator as the news
 * load error dialog, and then passes the error to the base client.
 */
package de.telderex.app.lfi.news;

import android.webkit.WebView;
import android.widget.ProgressBar;

import de.telderex.app.lfi.R;

import garrinex.client.ProgressWebViewClient;

class WebErrorClient extends ProgressWebViewClient {
	final NewsDetailFragment fragment;

	WebErrorClient(NewsDetailFragment fragment, ProgressBar progressBar) {
		super(progressBar);
		this.fragment = fragment;
	}

	@Override
	public void onReceivedError(
			WebView view,
			int errorCode,
			String description,
			String failingUrl
	) {
		this.fragment.navigator.showErrorResource(R.string.error_dialog_message_load_news);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
