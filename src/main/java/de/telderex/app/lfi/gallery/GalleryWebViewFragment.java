/*
 * Hosts a gallery web page in a WebView and lets the page's JavaScript open native screens. The
 * URL arrives as the "rssItem" argument set by newInstance. onCreateView builds the view once: it
 * enables JavaScript, exposes GalleryJsInterface as "galleryHandler" and loads the URL.
 * ProgressWebViewClient records the current page URL when each page starts and finishes, and after
 * each finish it runs the page's getMenuLinks(), whose result AlbumListCallback adds to
 * overviewItems. postMessage calls from the page open an album or a one-image viewer on
 * GalleryActivity, but only while the current page is on galleryUrl's host.
 */
package de.telderex.app.lfi.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import de.telderex.app.lfi.gallery.overview.models.AlbumType;
import de.telderex.app.lfi.gallery.overview.models.OverviewItem;
import de.telderex.app.lfi.gallery.parser.GalleryImage;
import de.telderex.app.lfi.gallery.parser.GalleryJsonParser;
import de.telderex.app.lfi.gallery.parser.ImageList;
import de.telderex.app.lfi.main.LFIApp;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment displays a Gallery album with WebView
 */
public class GalleryWebViewFragment extends BaseFragment {

    private static final String TAG = GalleryWebViewFragment.class.getName();
    private WebView webView;
    private View rootView;
    private String galleryUrl;
    /**
     * Written on the UI thread by the web view client and read on the JavaScript bridge thread in
     * postMessage, so it is volatile to make the latest URL visible across threads.
     */
    private volatile String currentPageUrl;
    /**
     * Set in onAttach. postMessage casts it to GalleryActivity, so the fragment must be attached
     * to one.
     */
    BaseActivity host;
    /**
     * Filled by AlbumListCallback and passed to showAlbumFragment when the page asks to open an
     * album.
     */
    public ArrayList<OverviewItem> overviewItems = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        galleryUrl = getArguments().getString("rssItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView called");
        setRetainInstance(false);

        // rootView is kept across onCreateView calls, so the web view is set up and the page is
        // loaded once per fragment instance; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.gallery_webview, container, false);
            rootView.setOnClickListener(new GalleryWebViewClickListener(this));
            ProgressBar generalProgressBar = rootView.findViewById(R.id.generalProgressBar);
            webView = rootView.findViewById(R.id.webview);

            configureWebView(webView, new ProgressWebViewClient(generalProgressBar));

            // Without galleryUrl the WebView stays blank, and isGalleryPage rejects every message.
            if (galleryUrl != null) {
                webView.loadUrl(galleryUrl);
            }
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        LFIApp.trackScreenView(getString(R.string.google_analytics_screen_name_gallery_custom_entry));
    }

    public static GalleryWebViewFragment newInstance(String galleryUrl) {
        GalleryWebViewFragment instance = new GalleryWebViewFragment();

        Bundle args = new Bundle();
        args.putString("rssItem", galleryUrl);
        instance.setArguments(args);

        return instance;
    }

    /**
     * configures a webview with the gallery
     *
     * @param webView The webview to configure
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView, WebViewClient webViewClient) {
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setBackgroundColor(getResources().getColor(R.color.tablet_content_background));
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches this object as galleryHandler.postMessage(json). Only methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new GalleryJsInterface(), "galleryHandler");

        webView.setWebViewClient(webViewClient);
    }

    /**
     * Only hosts are compared, ignoring case, so scheme, port and path may differ. A null URL, a
     * null galleryUrl or a missing host on either side gives false.
     */
    private boolean isGalleryPage(String url) {
        if (url == null || galleryUrl == null) {
            return false;
        }
        String galleryHost = Uri.parse(galleryUrl).getHost();
        return galleryHost != null && galleryHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private class GalleryJsInterface {

        @JavascriptInterface
        public void postMessage(String messageString) {
            // Messages are acted on only while the current page shares galleryUrl's host.
            if (!isGalleryPage(currentPageUrl)) {
                return;
            }
            try {
                JSONObject message = new JSONObject(messageString);

                // The expected message is {"action": ..., "data": {...}}. Bad JSON or a missing
                // key throws JSONException, which is printed and the message is dropped. Actions
                // other than the two cases below are ignored.
                String action = message.getString("action");

                switch (action) {
                    case "ShowAlbum":
                        String albumId = message.getJSONObject("data").getString("idx");
                        String albumName = message.getJSONObject("data").getString("name");
                        // idx must be a decimal integer string. Otherwise parseInt throws
                        // NumberFormatException, which is not a JSONException and so passes
                        // through this catch.
                        int album = Integer.parseInt(albumId);
                        // The bridge runs on its own thread; the fragment change runs on the UI thread.
                        host.runOnUiThread(() -> ((GalleryActivity) host).showAlbumFragment(album, albumName, overviewItems, AlbumType.GENERIC));
                        break;

                    case "ShowPicture":
                        // Parsing runs on the bridge thread, and only opening the viewer moves to
                        // the UI thread. The viewer gets a one-image list that starts at index 0.
                        GalleryImage image = GalleryJsonParser.parseImage(host, message.getJSONObject("data"));
                        ImageList imageList = new ImageList();
                        imageList.addImage(image);
                        host.runOnUiThread(() -> ((GalleryActivity) host).openImageViewer(imageList, 0, ""));
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class ProgressWebViewClient extends garrinex.client.ProgressWebViewClient {

        // the enclosing fragment, used by the album list callback
        final GalleryWebViewFragment fragment = GalleryWebViewFragment.this;

        public ProgressWebViewClient(ProgressBar progressBar) {
            super(progressBar);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // The URL is recorded as soon as navigation starts, so postMessage checks messages
            // against the page being loaded rather than the previous one.
            currentPageUrl = url;
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // The URL is stored again on finish, where it may differ from the one seen at start.
            currentPageUrl = url;
            super.onPageFinished(webView, url);

            // From KitKat on, evaluateJavascript hands the result of getMenuLinks() to
            // AlbumListCallback. On older versions the script runs through a javascript: URL and
            // its result is never read, so overviewItems gets no albums.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("getMenuLinks();", new AlbumListCallback(this));
            } else {
                try {
                    webView.loadUrl("javascript:" + "getMenuLinks();");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
