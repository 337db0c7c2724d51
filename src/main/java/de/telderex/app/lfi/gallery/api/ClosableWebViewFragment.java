/*
 * Shows the URL passed to newInstance in a JavaScript-enabled web view whose page can close the
 * fragment. newInstance stores the URL in the arguments, onCreate reads it back, and onCreateView
 * builds the view and loads the page once. Closing, whether from the close button or from page
 * script calling galleryHandler.close_webview(), ends in onBackPressed on the host activity
 * captured in onAttach.
 */
package de.telderex.app.lfi.gallery.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.common.BaseFragment;
import de.telderex.app.lfi.main.LFIApp;
import garrinex.client.ProgressWebViewClient;

import java.util.LinkedHashMap;

/**
 * A gallery fragment showing a web page in a web view.
 */
public class ClosableWebViewFragment extends BaseFragment {
	private static final String TAG = ClosableWebViewFragment.class.getName();

	private View rootView;

	/**
	 * Object exposed to the page's JavaScript as "galleryHandler".
	 */
	private class GalleryWebBridge {
		@JavascriptInterface
		public void close_webview() {
			// Bridge methods run on a WebView background thread, so closing is handed to
			// closeWebview, which posts the back press to the UI thread.
			ClosableWebViewFragment.this.closeWebview();
		}
	}

	public void closeWebview() {
		// host is set in onAttach; before attach it is null and this call throws.
		this.host.runOnUiThread(new WebviewBackRunnable(this));
	}

	/**
	 * The web view.
	 */
	private WebView webView;
	private String url;

	BaseActivity host;

	public LinkedHashMap<Integer, String> idToTitle = new LinkedHashMap<>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as BaseActivity so the close paths can call onBackPressed; a host of another type
		// throws ClassCastException here.
		this.host = (BaseActivity)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects creation through newInstance, because without an arguments bundle this throws; a
		// missing key leaves url null and then nothing is loaded.
		this.url = getArguments().getString("url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView called");
		setRetainInstance(false);
		// The view is built and the page loaded only on the first call; later calls return the
		// cached root view with its current page.
		if (this.rootView == null) {
			rootView = inflater.inflate(R.layout.gallery_webview_onboarding, container, false);
			// The root's own click listener consumes clicks so they do not reach views underneath.
			rootView.setOnClickListener(new WebviewOnboardingClickListener(this));

			ProgressBar progressbar = rootView.findViewById(R.id.generalProgressBar);
			this.webView = rootView.findViewById(R.id.webview);
			configureWebView(this.webView, new ProgressWebViewClient(progressbar));

			if (this.url != null) {
				this.webView.loadUrl(this.url);
			}

			View closeView = rootView.findViewById(R.id.close_button);
			if (closeView != null) {
				closeView.setOnClickListener(new WebviewCloseClickListener(this));
			}
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports the screen view on every start, including when the fragment returns from the
		// background.
		LFIApp.trackScreenView(getString(R.string.google_analytics_screen_name_gallery_custom_entry));
	}

	/**
	 * Creates a new web view fragment.
	 * 
	 * @param url to load.
	 * @return new instance of {@code ClosableWebViewFragment}.
	 */
	public static ClosableWebViewFragment newInstance(String url) {
		ClosableWebViewFragment fragment = new ClosableWebViewFragment();
		fragment.title = "LFI.GALLERY";
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView webView, WebViewClient webViewClient) {
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setBackgroundColor(getResources().getColor(R.color.tablet_content_background));

		webView.getSettings().setJavaScriptEnabled(true);

		// Add a JavaScript interface for triggering JavaScript-events from within a web view
		webView.addJavascriptInterface(new GalleryWebBridge(), "galleryHandler");

		webView.setWebViewClient(webViewClient);
	}
}
