/*
 * Shows one article. It loads the article's link into a web view and fills a strip with image and
 * video tiles built from the article's media items. onCreateView builds the view once and calls
 * loadArticleMedia, which resolves video ids and starts asynchronous lookups of video details,
 * counting them in pendingLoads, before calling showArticle. showArticle does nothing while any
 * lookup is pending. Script on the page can post JSON to the "newsHandler" and "blogHandler"
 * bridges to open a referenced news or blog article. onStart records a screen view except on the
 * first start after the view is built.
 */
package de.telderex.app.lfi.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.blog.BlogManager;
import de.telderex.app.lfi.common.BaseFragment;
import de.telderex.app.lfi.main.LFIApp;

import garrinex.client.Logger;

import net.garrinex.android.rss.RssItem;
import net.garrinex.android.rss.RssMediaItem;
import net.garrinex.android.rss.RssMediaItemCredit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailFragment extends BaseFragment {
    static final String TAG = NewsDetailFragment.class.getName();

    /**
     * Set in onAttach by casting the host activity, so a host that is not a BaseNewsActivity fails
     * there with ClassCastException.
     */
    BaseNewsActivity navigator;
    /**
     * Starts as the argument item, is replaced by a saved item on restore, and is replaced again
     * by every item that showArticle shows.
     */
    RssItem rssItem;
    /**
     * Raised by fetchVimeoVideo for each video-detail request it starts; while it is above zero,
     * showArticle returns without doing anything.
     */
    int pendingLoads = 0;

    private WebView webView = null;
    private ProgressBar progressBar;
    private String screenName;
    /**
     * Set by onCreateView when it builds the view and cleared by onStart. The first start after
     * building the view therefore skips tracking, because showArticle has already tracked the
     * screen view; a start that reuses the view tracks it.
     */
    private boolean viewCreated = false;
    String mediaItemScreenName;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        navigator = (BaseNewsActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless arguments were set, so the fragment must be created
        // through newInstance or with the same keys.
        rssItem = getArguments().getParcelable("rssItem");
        screenName = getArguments().getString("screenName");
        mediaItemScreenName = getArguments().getString("mediaItemScreenName");

        // overwrite rss item with restored saved instance state (possible loaded media information)
        if (savedInstanceState != null) {
            RssItem savedRssItem = savedInstanceState.getParcelable("rssItem");
            if (savedRssItem != null) {
                rssItem = savedRssItem;
            }
        }

        title = getArguments().getString("menuTitle");
        setAnimationDisabled(getArguments().getBoolean("animateTransition"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView called");

        // The instance is not kept across configuration changes, so onSaveInstanceState is what
        // carries the current item over.
        setRetainInstance(false);

        // The inherited rootView is inflated only on the first onCreateView and returned again
        // afterwards, so the web view, tiles and listeners are reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.news_details, container, false);
            rootView.setOnClickListener(new EmptyClickListener(this));
            webView = rootView.findViewById(R.id.news_detail_webview);
            progressBar = rootView.findViewById(R.id.progressBar);


            // The bridges and the client are installed before loadArticleMedia runs below, so the
            // first load of the article link already has them.
            setupWebView(webView, new WebErrorClient(this, progressBar));

            // Button für Ein- und Ausfahren des Textbereichs
            ImageButton expandButton = rootView.findViewById(R.id.imageButton);
            final View expandView = rootView.findViewById(R.id.horizontalScrollView);


            // The expand button and its target are optional in the layout; if either is missing,
            // no listener is set.
            if (null != expandButton && null != expandView) {
                // Passes the height from the layout params as it is when the view is built, before
                // any expand or collapse has changed it.
                final int normalHeight = expandView.getLayoutParams().height;

                expandButton.setOnClickListener(new ExpandCollapseClickListener(this, normalHeight, expandView));
            }

            // Pfeiltasten zum Blättern im Ansichtsfenster

            final ImageButton nextArticleButton = rootView.findViewById(R.id.nextArticle);
            final ImageButton prevArticleButton = rootView.findViewById(R.id.prevArticle);

            // Both arrow buttons have to exist, or neither one gets a listener.
            if (null != nextArticleButton && null != prevArticleButton) {
                nextArticleButton.setOnClickListener(new NextClickListener(this));

                prevArticleButton.setOnClickListener(new PreviousClickListener(this));

            }

            // rootView is already set at this point, which showArticle needs when loadArticleMedia
            // reaches it.
            loadArticleMedia(rssItem);

            viewCreated = true;
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Each tile in the media strip is searched for a video web view and destroyed if one is
        // found; image tiles have none and are skipped.
        if (rootView != null) {
            LinearLayout mediaContentLayout = rootView.findViewById(R.id.imageContainer);

            for (int i = 0; i < mediaContentLayout.getChildCount(); i++) {
                View child = mediaContentLayout.getChildAt(i);
                WebView view = child.findViewById(R.id.videoWebView);
                if (view != null) {
                    view.destroy();
                }
            }
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the item as it is now, including video URLs that loadArticleMedia may have
        // rewritten, so onCreate can restore it.
        outState.putParcelable("rssItem", rssItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!viewCreated) {
            LFIApp.trackScreenView(screenName);
        }
        viewCreated = false;
    }

    /**
     * Packs every value into the argument bundle under the keys that onCreate reads back; the two
     * places must use the same key names.
     */
    public static NewsDetailFragment newInstance(RssItem rssItem, String menuTitle, boolean animateTransition, String screenName, String mediaItemScreenName) {
        NewsDetailFragment newsFragment = new NewsDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("rssItem", rssItem);
        arguments.putString("menuTitle", menuTitle);
        arguments.putBoolean("animateTransition", animateTransition);
        arguments.putString("screenName", screenName);
        arguments.putString("mediaItemScreenName", mediaItemScreenName);
        newsFragment.setArguments(arguments);

        return newsFragment;
    }

    /**
     * Loads the item's link, rebuilds the media strip, stores the item and records a screen view.
     * A null item or any pending video lookup returns early, and then nothing is stored or
     * tracked.
     */
    void showArticle(RssItem rssItem) {
        if (rssItem == null) {
            return;
        }

        if (pendingLoads > 0) {
            return;
        }

        if (webView != null) {
            progressBar.setVisibility(View.VISIBLE);
            // Loading a blank page first clears the previous article before the new link starts
            // loading behind the progress bar.
            webView.loadUrl("about:blank");

            Logger.verbose("URL", rssItem.getLink());

            webView.loadUrl(rssItem.getLink());
        }

        // Requires onCreateView to have run; before that rootView is null and this throws
        // NullPointerException.
        LinearLayout mediaContentLayout = rootView.findViewById(R.id.imageContainer);

        if (mediaContentLayout != null) {
            // Counts every media item, videos included, so an image's index is its position in the
            // whole media list: for [video, image], the image gets index 1.
            int itemIndex = 0;

            mediaContentLayout.removeAllViews();

            // With exactly one media item in portrait, the strip is centred. The cast requires the
            // strip's parent to be a FrameLayout.
            if (rssItem.getMediaItems().size() == 1 && navigator.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mediaContentLayout.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                mediaContentLayout.setLayoutParams(layoutParams);
            }

            for (RssMediaItem mediaItem : rssItem.getMediaItems()) {
                View view;

                // Any medium other than IMAGE is given a video tile.
                if (mediaItem.medium == RssMediaItem.Medium.IMAGE) {
                    view = createImageItemView(mediaItem, itemIndex);
                } else {
                    view = createVideoItemView(mediaItem);
                }

                mediaContentLayout.addView(view);

                itemIndex++;
            }
        }

        this.rssItem = rssItem;

        LFIApp.trackScreenView(screenName);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WebView webView, WebViewClient webViewClient) {
        // Renders the web view in software instead of on a hardware layer.
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webView.setBackgroundColor(getResources().getColor(R.color.tablet_content_background));

        webView.getSettings().setJavaScriptEnabled(true);

        // Page script reaches these objects as window.newsHandler and window.blogHandler, and only
        // their @JavascriptInterface methods are callable from it.
        webView.addJavascriptInterface(new NewsJsInterface(), "newsHandler");
        webView.addJavascriptInterface(new BlogJsInterface(), "blogHandler");

        webView.setWebViewClient(webViewClient);
    }
     
    /**
     * Before showing the item, starts a detail lookup for each video item. The id is the text
     * after the last slash. If that text starts with "vimeo_id=", the id becomes the text after
     * its last '=' and the item URL is rewritten to the legacy base plus that id. For example,
     * ".../vimeo_id=4567" gives "4567". Because each lookup raises pendingLoads, the showArticle
     * call at the end returns at once whenever a video was found.
     */
    public void loadArticleMedia(RssItem selectedItem) {
        if (selectedItem == null) {
            return;
        }

        for (RssMediaItem mediaItem : selectedItem.getMediaItems()) {
            if (mediaItem.medium == RssMediaItem.Medium.VIDEO) {

                // extract video id
                int lastSlash = mediaItem.url.lastIndexOf("/");
                // A URL that ends in a slash is skipped, unless that slash is its first character.
                // With no slash at all, lastSlash is -1 and the whole URL is used as the id.
                if (lastSlash > 0 && lastSlash + 1 >= mediaItem.url.length()) {
                    continue;
                }
                String videoId = mediaItem.url.substring(lastSlash + 1);
                if (videoId.startsWith("vimeo_id=")) {
                    int lastIdSlash = videoId.lastIndexOf("=");
                    if (lastIdSlash > 0 && lastIdSlash + 1 >= videoId.length()) {
                        continue;
                    }
                    videoId = videoId.substring(lastIdSlash + 1);
                    mediaItem.url = getActivity().getString(R.string.vimeo_base_url_legacy) + videoId;
                }

                fetchVimeoVideo(selectedItem, mediaItem, videoId);
            }
        }

        showArticle(selectedItem);
    }

    private void fetchVimeoVideo(RssItem selectedItem, RssMediaItem item, String videoId) {
        // The request URL is the API base, then the id, then ".json".
        String apiUrl = getString(R.string.vimeo_api_url) + videoId + ".json";
        VideoDetailsCallback callback = new VideoDetailsCallback(this, item, selectedItem, videoId);
        AsyncTask<String, Void, JSONObject> parser = new VideoDetailsParser(this, callback);

        // The counter rises before the task starts, so the showArticle call that follows in
        // loadArticleMedia already sees the pending load.
        pendingLoads++;
        parser.execute(apiUrl);
    }

    private View createVideoItemView(RssMediaItem mediaItem) {
        View view = navigator.getLayoutInflater().inflate(R.layout.detail_image_slider_item_video_legacy, null);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        ImageView imageView = view.findViewById(R.id.imageView);
        ImageView playIconImageView = view.findViewById(R.id.playIconImageView);

        // Without a thumbnail no image is loaded, but the tile is still added and still opens the
        // video when clicked.
        if (progressBar != null && imageView != null && mediaItem.thumbnail != null) {
            // The request is bound to the application context, so Glide does not tie it to this
            // activity's lifecycle.
            Glide.with(getActivity().getApplicationContext())
                    .load(mediaItem.thumbnail.url)
                    .listener(new ThumbnailLoadListener(this, progressBar, view, playIconImageView))
                    .into(imageView);
        }

        view.setClickable(true);
        // The listener gets the media item itself, including a URL rewritten in loadArticleMedia.
        view.setOnClickListener(new VideoClickListener(this, mediaItem));

        return view;
    }

    private View createImageItemView(RssMediaItem mediaItem, int itemIndex) {
        View view = navigator.getLayoutInflater().inflate(R.layout.detail_image_slider_item, null);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        ImageView imageView = view.findViewById(R.id.imageView);

        if (progressBar != null && imageView != null) {
            Glide.with(getActivity().getApplicationContext())
                    .load(mediaItem.url).listener(new ArticleImageLoadListener(this, progressBar, view, imageView))
                    .into(imageView);
        }

        view.setClickable(true);
        // Clicking the tile opens the gallery at this item's position in the media list.
        view.setOnClickListener(new OpenGalleryClickListener(this, itemIndex));

        return view;
    }

    /**
     * Receives messages that page script posts to "newsHandler". WebView calls bridge methods on a
     * background thread, so the built article is handed to the UI thread rather than shown here.
     */
    class NewsJsInterface {
        // enclosing fragment, used by NewsArticleRunnable
        final NewsDetailFragment fragment = NewsDetailFragment.this;

        private NewsJsInterface() {
        }

        @JavascriptInterface
        public void postMessage(String message) {
            Logger.warn(TAG, message);

            try {
                // Expects an object with "idx", "title", "description" and an "images" array whose
                // entries have "idx", "imgsizex", "imgsizey" and an optional "text". A missing
                // required key throws JSONException, and the catch shows the news error.
                JSONObject object = new JSONObject(message);

                Logger.warn(TAG, object);

                String articleId = object.getString("idx");

                // An empty "idx" shows the news error, and no article is built.
                if (articleId == null || articleId.length() == 0) {
                    navigator.showErrorResource(R.string.error_dialog_message_load_news);

                    return;
                }

                RssItem referencedItem = new RssItem();

                referencedItem.setGuid(articleId);
                referencedItem.setTitle(object.getString("title"));
                referencedItem.setDescription(object.getString("description"));
                // The article link is the news article base, then the id, then "/__language__="
                // and the short language code.
                referencedItem.setLink(getString(R.string.url_news_article) + articleId
                        + "/__language__=" + getString(R.string.lang_short));


                JSONArray imageArray = object.getJSONArray("images");

                for (int i = 0; i < imageArray.length(); i++) {
                    JSONObject referencedItemObj = imageArray.getJSONObject(i);

                    // Each image URL is the web file base followed by the image's own "idx".
                    String url = getString(R.string.webfile_base_url) + referencedItemObj.getString("idx");
                    int width = referencedItemObj.getInt("imgsizex");
                    int height = referencedItemObj.getInt("imgsizey");

                    RssMediaItem mediaItem = new RssMediaItem(url, width, height, RssMediaItem.Medium.IMAGE);
                    // A caption credit is added only when the image entry has a "text" key.
                    String altCaption = referencedItemObj.optString("text", null);

                    if (altCaption != null) {
                        mediaItem.addCredit(new RssMediaItemCredit(altCaption));
                    }

                    referencedItem.addMediaItem(mediaItem);
                }

                // show referenced news article
                getActivity().runOnUiThread(new NewsArticleRunnable(this, referencedItem));

            } catch (JSONException e) {
                Logger.warn(TAG, "could not parse referenced news entry");
                navigator.showErrorResource(R.string.error_dialog_message_load_news);
            }
        }
    }


    /**
     * Receives messages that page script posts to "blogHandler". Only the first entry of the
     * "pagelet" array is used, and an empty array does nothing. The post is parsed by the
     * BlogManager singleton, and its media are loaded by "subpageid", with the result going to
     * ReferenceItemCallback.
     */
    class BlogJsInterface {
        // enclosing fragment, used by ReferenceItemCallback
        final NewsDetailFragment fragment = NewsDetailFragment.this;

        private BlogJsInterface() {
        }

        @JavascriptInterface
        public void postMessage(String message) {
            Logger.warn(TAG, message);

            try {
                JSONObject object = new JSONObject(message);
                JSONArray pageletArray = object.getJSONArray("pagelet");

                if (pageletArray.length() > 0) {
                    JSONObject pagelet = pageletArray.getJSONObject(0);

                    BlogManager blogManager = BlogManager.getInstance();

                    // The manager is initialised again with the current activity on every message,
                    // before it is used to parse the post.
                    blogManager.init(getActivity(), null);

                    RssItem referencedItem = blogManager.parseBlogPost(pagelet);

                    String subpageId = pagelet.getString("subpageid");

                    blogManager.loadMedia(referencedItem, subpageId, new ReferenceItemCallback(this));
                }

                Logger.warn(TAG, object);
            } catch (JSONException e) {
                Logger.warn(TAG, "could not parse referenced blog entry");
                navigator.showErrorResource(R.string.error_dialog_message_load_blog);
            }
        }
    }
}
