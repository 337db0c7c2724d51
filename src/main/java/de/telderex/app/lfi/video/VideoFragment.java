/*
 * Shows the video feed as a scrolling list of entries whose thumbnails are loaded only while on
 * screen. onCreateView inflates the layout and either posts an update from the items already
 * cached in VideoRssManager or starts an asynchronous feed load. Fetched items pass through
 * onItemsFetched, which sets thumbnail URL and size, and then initVideoEntries hands them to an
 * InitViewsTask. onStart calls loadImagesInView, which loads thumbnails into visible entries with
 * Glide and drops those out of sight. onStop cancels a running build task.
 */
package de.telderex.app.lfi.video;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.GlideApp;
import de.telderex.app.lfi.main.LFIApp;

import garrinex.client.DeviceUtils;
import garrinex.client.Logger;

import java.util.ArrayList;
import java.util.List;

import net.garrinex.android.rss.RssItem;
import net.garrinex.android.widgets.ExtendedScrollView;

/**
 * Enthält einzelne Clips als Ceemes Feed
 */
public class VideoFragment extends Fragment {
    static final String logTag = VideoFragment.class.getName();
    private static final DisplayImageOptions imageOptions;
    /**
     * Static, so the last selected entry outlives this fragment; its guid is passed to
     * InitViewsTask, or -1 when none is set.
     */
    static RssItem lastSelectedItem;
    boolean flinging = false;
    ExtendedScrollView scrollView;
    ViewGroup container;
    int shownCount;
    LayoutInflater inflater;
    List<RssItem> items = new ArrayList<>();
    boolean dataLoaded = false;
    private View rootView;
    private AsyncTask loadTask;
    boolean imagesLoading;
    private boolean viewCreated = false;
    int targetIndex = -1;
    /**
     * Usable width of an entry image in pixels, measured by ItemLayoutListener; -1 until then.
     */
    int imageWidth = -1;
    static {
        // Built once for the class: exact scaling, RGB_565 bitmaps (2 bytes per pixel, no alpha),
        // memory caching and a 300 ms fade-in.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.resetViewBeforeLoading(false);
        builder.displayer(new FadeInBitmapDisplayer(300));
        imageOptions = builder.build();
    }

    @Override
    public void onConfigurationChanged(Configuration config){
        // Any orientation other than landscape is logged as portrait.
        Logger.debug(logTag, "onConfigurationChanged called. orientation: "
                + (config.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait")
        );
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        createViews(container);
        initScrollListener();
        // The spinner is hidden right away, before any data is known to be present.
        stopProgressIndicator();

        VideoRssManager manager = VideoRssManager.getInstance();
        if(manager.hasItems()){
            // Cached items are applied through post, so the update runs on the UI thread after
            // onCreateView has returned the root view.
            rootView.post(new UpdateVideoListRunnable(this, manager));
        }
        else{
            // initialize must run before loadItemsAsync, because it sets the feed URL that the
            // loader uses.
            manager.initialize(getActivity().getBaseContext());
            manager.loadItemsAsync(new VideoLoadCallback(this));
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        scrollView.removeAllViews();
        super.onDestroyView();
    }

    @Override
    public void onResume(){
        Logger.debug(logTag, "onResume() called");
        // viewCreated is true only when onViewCreated ran since the last onResume, so entries are
        // rebuilt here only on a resume without a fresh view, and only while dataLoaded is false.
        if(!viewCreated && !dataLoaded){
            Logger.info(logTag, "doing it again");
            clearEntryViews();
            initVideoEntries();
        }
        viewCreated = false;
        super.onResume();
    }

    @Override
    public void onStart() {
        Logger.debug(logTag, "onStart called");
        LFIApp.trackScreenView(getString(R.string.google_analytics_screen_name_video_overview));
        super.onStart();
        loadImagesInView();
    }

    @Override
    public void onStop() {
        Logger.debug(logTag, "onStop() called");
        super.onStop();
        // Cancels a running InitViewsTask with interruption allowed; a task already cancelled is
        // left alone.
        if(loadTask != null && !loadTask.isCancelled()){
            loadTask.cancel(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @SuppressLint("NewApi")
    private void initVideoEntries(){
        Log.d(logTag, "initializeVideoEntryViews");
        // Nothing is built for a null or empty list.
        if(items != null && !items.isEmpty()) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            // The row height target is a fixed share of the real display height; for example, a
            // 1920 px tall screen gives 800.
            float targetHeight = (float) size.y * 0.41666666666666669F;
            Logger.info(logTag, "targetHeight: " + targetHeight);
            shownCount = 0;
            int lastGuid = lastSelectedItem != null ? lastSelectedItem.getGuid() : -1;
            Logger.info(logTag, "lastSelectedGUID: ", lastGuid);
            // The task is kept in loadTask so onStop can cancel it.
            loadTask = new InitViewsTask(this, targetHeight, lastGuid).execute(items);
        }
    }

    final void loadImagesInView() {
        Logger.debug(logTag, "loading images");
        Rect hitRect = new Rect();
        scrollView.getHitRect(hitRect);

        // Each child of container is a group of entry views, and their images are checked one by
        // one.
        for (int i = 0; i < container.getChildCount(); i++) {
            ViewGroup entry = (ViewGroup) container.getChildAt(i);
            displayVisibleImages(entry, hitRect);
        }

    }

    final void stopProgressIndicator() {
        Logger.info(logTag, "stopProgressIndicator called");
        rootView.findViewById(R.id.generalProgressBar).setVisibility(View.INVISIBLE);
    }

    private void clearEntryViews(){
        for(int i =0; i< container.getChildCount(); i++){
            ((ViewGroup) container.getChildAt(i)).removeAllViews();
        }
    }

    public void initScrollListener() {
        this.scrollView.setScrollViewListener(new VideoScrollListener(this));
    }

    final void bindEntryClick(final RssItem entry, ViewGroup entryView){
        ImageView image = entryView.findViewById(R.id.video_entry_image);
        image.setOnClickListener(new EntryClickListener(this, entry));
    }

    private void displayVisibleImages(ViewGroup entry, Rect rect) {
        Logger.debug(logTag, "displayCurrentVisibleImages called");
        for (int j = 0; j < entry.getChildCount(); j++) {
            ViewGroup insideEntry = (ViewGroup) entry.getChildAt(j);
            ImageView image = insideEntry.findViewById(R.id.video_entry_image);
            ProgressBar progressBar = insideEntry.findViewById(R.id.progressBar);
            View videoIcon = insideEntry.findViewById(R.id.videoIcon);
            // Each entry view's id holds the guid of its item, which is how the matching RssItem
            // is found.
            int guid = insideEntry.getId();
        // Skipped when the fragment is detached or the entry has no image view.
        if(!isAdded() || image == null){
            continue;
        }
        RssItem item = findItemById(guid);
        // getLocalVisibleRect returns true when any part of the image is on screen, and writes
        // that visible part into rect.
        boolean isVisible = image.getLocalVisibleRect(rect);
        if (isVisible) {
            // Visible without a drawable: load the thumbnail
                    Drawable drawable = image.getDrawable();
            // A drawable present means the image is already set, so only empty images start a
            // Glide request; it uses the application context, so the request is not bound to this
            // activity.
            if(drawable == null){
                Logger.info(logTag, "Loading Image for entry " + item.getGuid());
                ThumbnailImageListener listener = new ThumbnailImageListener(this,
                        progressBar,
                        videoIcon,
                        image);
                GlideApp
                        .with(getActivity().getApplicationContext())
                        .load(item.getEnclosureUrl())
                        .listener(listener)
                        .into(image);
            }
        }
        else{
            // Unset Drawable if not visible
            Drawable drawable = image.getDrawable();
            // Off-screen images are released and the entry goes back to its loading look: spinner
            // shown and, for video items, the video icon hidden.
            if(drawable != null){
                image.setImageDrawable(null);
                progressBar.setVisibility(View.VISIBLE);
                if(item.hasVideo()){
                    videoIcon.setVisibility(View.INVISIBLE);
                }
                Logger.info(logTag, "Unloading Image for entry " + item.getGuid());
            }
        }
        }
    }

    /**
     * Linear search by guid; returns null when no item matches.
     */
    private RssItem findItemById(int id){
        for(RssItem item : items){
            if(item.getGuid() == id)
                return item;
        }
        return null;
    }

    /**
     * Portrait phone example: item 640x360, targetHeight 1080, targetWidth 800. 1080/360 = 3, and
     * 3*640 = 1920 > 800, so the scale becomes 800/640 = 1.25, giving 800x450. In all other cases
     * the item width is scaled to targetWidth.
     */
    final void resizeImage(ImageView imageView, RssItem item, float targetHeight, float targetWidth) {
        float scaleFactor;
        // Height-first scaling applies only on portrait phones; landscape and tablets always fit
        // the width.
        boolean needsScaling = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !((LFIApp)
                getActivity().getApplication())
                .isTablet();
        if(needsScaling){
            scaleFactor = targetHeight / item.getHeight();
            if(scaleFactor * item.getWidth() >  targetWidth){
                // Scaled image exceeds targetWidth -> fit to targetWidth
                scaleFactor = targetWidth / item.getWidth();
            }
        }
        else{
            // Example: an item 640 wide with targetWidth 1280 gives scale 2, so 1280x720 before
            // padding.
            scaleFactor = targetWidth / item.getWidth();
        }

        // Padding, passed through dpToPx, is added on top of the scaled size so the image content
        // keeps the scaled dimensions inside the view.
        float verticalPadding = DeviceUtils.dpToPx(imageView.getPaddingTop()) + DeviceUtils.dpToPx(imageView.getPaddingBottom());
        float horizontalPadding = DeviceUtils.dpToPx(imageView.getPaddingLeft()) + DeviceUtils.dpToPx(imageView.getPaddingRight());
        float newHeight = item.getHeight() * scaleFactor + verticalPadding;
        float newWidth = item.getWidth() * scaleFactor + horizontalPadding;
        // Sizes are rounded to whole pixels, and requestLayout makes the new layout params take
        // effect.
        imageView.getLayoutParams().width = Math.round(newWidth);
        imageView.getLayoutParams().height = Math.round(newHeight);
        Logger.debug(logTag, "new Height:", imageView.getLayoutParams().height);
        imageView.requestLayout();
    }

    void bindEntryContent(final RssItem entry, final ViewGroup entryView){
        TextView title = entryView.findViewById(R.id.video_entry_title);
        // Titles are shown in upper case; getTitle must not return null.
        title.setText(entry.getTitle().toUpperCase());
        String content = entry.getContent();
        WebView webView = entryView.findViewById(R.id.video_entry_content);
        webView.setBackgroundColor(getResources().getColor(R.color.tablet_content_background));
        // The item content is rendered as HTML with an empty base URL.
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
    }

    public void createViews(ViewGroup container) {
        // Inflated without attaching; onCreateView returns rootView for the framework to attach.
        this.rootView = this.inflater.inflate(R.layout.fragment_video, container, false);
        this.scrollView = this.rootView.findViewById(R.id.video_scrollView);
        this.container = this.rootView.findViewById(R.id.video_container);
    }

    /**
     * Replaces items with the fetched feed and adapts each item that has media for the thumbnail
     * display.
     */
    void onItemsFetched(List<RssItem> items){
        Log.d(logTag, "rssItemfetched");
            this.items = items;

                for(int i = 0; i<this.items.size(); i++) {
                    if(this.items.get(i).getMediaItems().size() !=0) {
                        // Items with media take the first media item's thumbnail URL as enclosure
                        // URL and its width, with the height fixed; items without media keep their
                        // values.
                        this.items.get(i).setEnclosureUrl(this.items.get(i).getMediaItems().get(0).thumbnail.url); // Thumbnail Url
                        this.items.get(i).setHeight("360");
                        this.items.get(i).setWidth(String.valueOf(this.items.get(i).getMediaItems().get(0).width));
                            /*Height of thumbnail is always 360*/
                    }
                }

                // Entries are built only when the view exists and the fragment is resumed;
                // otherwise nothing is built here.
                if(this.getView() != null && isResumed()){
                    initVideoEntries();
                }

    }

    class EntryHolder {
        RssItem item;
        int index;
    }
}
