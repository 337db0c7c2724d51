/*
 * Shows the shop feed as a scrolling list of entry views. onCreateView inflates the layout and
 * then either posts the loader's cached feed or starts an async load. Both paths end in
 * onFeedLoaded, which starts an EntryViewsTask only while the view exists and the fragment is
 * resumed. onResume rebuilds the list when it follows no new view and no finished build, and
 * onStop cancels a running build. Scroll callbacks call loadImages, which loads images on screen
 * and drops hidden ones.
 */
package de.telderex.app.lfi.shop;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import de.telderex.app.lfi.common.request.ImageLoadListener;
import de.telderex.app.lfi.main.LFIApp;

import garrinex.client.DeviceUtils;
import garrinex.client.Logger;

import java.util.ArrayList;
import java.util.List;

import net.garrinex.android.rss.RssItem;
import net.garrinex.android.widgets.ExtendedScrollView;

public class ShopFragment extends Fragment
{
	static final String TAG = ShopFragment.class.getName();
	
	/**
	 * Number of entries, five, that load their image while being built; the others wait for
	 * loadImages.
	 */
	final static int LOAD_IMAGE_THRESHOLD = 5;

	/**
	 * Static, so it outlives a recreated fragment; its guid picks the entry to scroll back to.
	 */
	static RssItem lastSelectedItem;
	
	private static final DisplayImageOptions imageOptions;

	static
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.cacheInMemory(true);
		builder.resetViewBeforeLoading(false);
		builder.displayer(new FadeInBitmapDisplayer(300));
		imageOptions = builder.build();
	}

	/**
	 * Set by onFling and cleared by onScrollFinished; while it is set, scroll events load images
	 * only once the velocity drops.
	 */
	boolean scrolling = false;

	/**
	 * True only from onViewCreated until the next onResume, so onResume can tell a fresh view from
	 * the return to an existing one.
	 */
	private boolean viewCreated = false;
	
	/**
	 * Whether the current fling has already loaded images at low velocity; reset when scrolling
	 * finishes.
	 */
	boolean velocityHandled;

	View    rootView;
	ExtendedScrollView scrollView;
	ViewGroup    container;
	LayoutInflater inflater;

	AsyncTask entryTask;
	int       shownCount;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		String orientation = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
		Logger.debug(TAG, "onConfigurationChanged called. orientation: " + orientation);
		super.onConfigurationChanged(newConfig);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		// hier hat man noch keine Zugriff auf die Views
		super.onCreate(savedInstanceState);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
	}

	List<RssItem> items = new ArrayList<RssItem>();
	/**
	 * Set when an EntryViewsTask finishes; once it is true, onResume no longer rebuilds the list.
	 */
	boolean viewsReady = false;

	@SuppressLint("NewApi")
	private void initializeEntryViews()
	{
		Log.d(TAG, "initializeShopEntryViews");
		// A null or empty list starts no task, so the list stays empty.
		if(items != null && !items.isEmpty())
		{
			shownCount = 0;
			int lastSelectedGUID = lastSelectedItem != null ? lastSelectedItem.getGuid() : -1;
			Logger.info(TAG, "lastSelectedGUID: ", lastSelectedGUID);
			entryTask = new EntryViewsTask(this, lastSelectedGUID).execute(items);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		this.inflater = inflater;
		inflateViews(container);
		
		setScrollListener();
        
        stopProgressIndicator();
        ShopFeedLoader loader = ShopFeedLoader.getInstance();
        if(loader.hasFeed())
		{
			// Posted rather than called, because getView() is still null during onCreateView and
			// onFeedLoaded would only store the items.
			rootView.post(new FeedLoadRunnable(this, loader));
		}
		else
		{
			loader.initialize(getActivity().getBaseContext());
			loader.loadFeedAsync(new ShopFeedCallback(this));
		}
		
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		scrollView.removeAllViews();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		Logger.debug(TAG, "onResume() called");
		// Rebuilds only when this resume follows no onViewCreated and no build has finished, for
		// example after onStop cancelled a build that had started.
		if(!viewCreated && !viewsReady)
		{
			Logger.info(TAG, "doing it again");
			clearEntries();
	        initializeEntryViews();
		}
		
		// Cleared so that the next resume without a new view counts as a return to this one.
		viewCreated = false;
		super.onResume();
	}

	final void stopProgressIndicator()
	{
		Logger.info(TAG, "stopProgressIndicator called");
		View progressBar = rootView.findViewById(R.id.generalProgressBar);
		progressBar.setVisibility(View.INVISIBLE);
	}

	private void clearEntries()
	{
		container.removeAllViews();
	}

	@Override
	public void onStart()
	{
		Logger.debug(TAG, "onStart called");
		LFIApp.trackScreenView(getString(R.string.google_analytics_screen_name_shop_overview));
		
		super.onStart();
		loadImages();
	}

	final void loadImages()
	{
		Logger.debug(TAG, "loading images");
		final Rect hitCooords = new Rect();
		scrollView.getHitRect(hitCooords);
		displayCurrentVisibleImages(container, hitCooords);
	}

	public void setScrollListener()
	{
		scrollView.setScrollViewListener(new ShopScrollListener(this));
	}

	@Override
	public void onStop()
	{
		Logger.debug(TAG, "onStop() called");
		super.onStop();
		if(entryTask != null && !entryTask.isCancelled())
		{
			entryTask.cancel(true);
		}
	}

	final void bindButton(final RssItem item, ViewGroup container)
	{
		View shopButton = container.findViewById(R.id.shop_entry_button);
		shopButton.setOnClickListener(new ArticleClickListener(this, item));
	}

	/**
	 * Geht durch die ShopItems und beläd alle Images, die im Sichtbereich sind,
	 * entlädt die Images, die nicht sichtbar sind
	 */
	private void displayCurrentVisibleImages(ViewGroup container, Rect hitCoords)
	{
		Logger.debug(TAG, "displayCurrentVisibleImages called");
		for (int i = 0; i < container.getChildCount(); i++)
		{
			ViewGroup entry = (ViewGroup) container.getChildAt(i);
			ImageView imageView = entry
					.findViewById(R.id.shop_entry_image);
			ProgressBar entryProgressBar = entry.findViewById(R.id.progressBar);

			int itemId = entry.getId();
			if (isAdded() && imageView != null)
			{
				RssItem item = findItemById(itemId);
				// True when any part of the image is on screen; such an image is fetched only if
				// it has no drawable yet.
				if (imageView.getLocalVisibleRect(hitCoords))
				{
					// loading
					if (imageView.getDrawable() == null)
					{
						Logger.info(TAG, "Loading Image for entry "
								+ item.getGuid());
						GlideApp.with(getActivity().getApplicationContext())
						.load(item.getEnclosureUrl())
						.listener(new ImageLoadListener(entryProgressBar))
						.into(imageView);
					}
					// not loading
				}
				else if (imageView.getDrawable() != null)
				{
					// A hidden image is cleared and its progress bar shown again, so scrolling
					// back fetches it through the branch above.
					imageView.setImageDrawable(null);
					entryProgressBar.setVisibility(View.VISIBLE);
					Logger.info(TAG, "Unloading Image for entry "
							+ item.getGuid());
				}
			}
		}
	}

	private RssItem findItemById(int itemId)
	{
		for(RssItem item : items)
		{
			if(item.getGuid() == itemId)
				return item;
		}
		return null;
	}

	/**
	 * Scales the item's original size to the given width and adds the paddings converted with
	 * dpToPx. Example: an original of 400 by 300 at a width of 800 gives a ratio of 2 and a height
	 * of 600. The top and bottom padding are added to the height, and the left and right padding
	 * to the width of 800.
	 */
	final void resizeImage(ImageView imageView, RssItem item, float imageWidth)
	{
		float imageOriginWidth = item.getWidth();
		float imageOriginHeight = item.getHeight();
		float ratio = imageWidth / imageOriginWidth;
		float imageHeight = ratio * imageOriginHeight;
		float paddingHeight = DeviceUtils.dpToPx(imageView.getPaddingTop()) + DeviceUtils.dpToPx(imageView.getPaddingBottom());
		imageHeight += paddingHeight;
		float imageWidthPlusPadding = ratio * imageOriginWidth + DeviceUtils.dpToPx(imageView.getPaddingLeft())+ DeviceUtils.dpToPx(imageView.getPaddingRight());
		imageView.getLayoutParams().width = Math.round(imageWidthPlusPadding);
		imageView.getLayoutParams().height = Math.round(imageHeight);
		Logger.debug(TAG, "new Height:", imageView.getLayoutParams().height);
		imageView.requestLayout();
	}

	/**
	 * Image width in pixels shared by all entries; it stays -1 until ImageSizeListener has
	 * measured a laid-out image.
	 */
	int imageWidth = -1;
	
	final void bindEntry(RssItem item, ViewGroup container)
	{
        TextView title = container
				.findViewById(R.id.shop_entry_title);
		title.setText(item.getTitle());
        String htmlText = item.getContent();
        
        WebView text = container
				.findViewById(R.id.shop_entry_text);
        int color = getResources().getColor(R.color.tablet_content_background);
        text.setBackgroundColor(color);
        
        text.loadDataWithBaseURL("", htmlText , "text/html", "UTF-8", null);
	}

	public void inflateViews(ViewGroup baseView)
	{
		rootView = inflater.inflate(R.layout.fragment_shop, baseView, false);
		scrollView = rootView.findViewById(R.id.shop_scrollView);
		container = rootView.findViewById(R.id.shop_container);
	}

	final void onFeedLoaded(List<RssItem> feed)
	{
        Log.d(TAG, "rssItemfetched");
		// Items are replaced even when no build starts, so a later rebuild from onResume uses
		// them.
		items = feed;
        if(getView() != null && isResumed())
        {
        	initializeEntryViews();
        }
	}

	/**
	 * One item with its list position, carried from the background loop to onProgressUpdate.
	 */
	class ShopEntry {
		int index;
		RssItem item;
	}
}
