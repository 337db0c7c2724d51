/*
 * Keeps one process-wide shop feed. initialize must run first to set the application context and
 * the feed URL. loadFeedAsync then fetches through RssFeedLoader with a TimingFeedCallback that
 * stores the result in feed, while getFeed and loadFeed fetch by blocking on the loader. Once feed
 * is set, hasFeed lets the fragment reuse it without a new request.
 */
package de.telderex.app.lfi.shop;

import android.content.Context;

import de.telderex.app.lfi.R;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import java.util.List;
import java.util.concurrent.ExecutionException;

import net.garrinex.android.rss.RssFeedLoader;
import net.garrinex.android.rss.RssItem;

public class ShopFeedLoader
{
	final static String TAG = ShopFeedLoader.class.getName();
	
	private static final ShopFeedLoader instance;
	static
	{
		instance = new ShopFeedLoader();
	}

	/**
	 * Null until a load delivers a list; written by loadFeed and by TimingFeedCallback.
	 */
	List<RssItem> feed;
	Context       appContext;
	
	private String feedUrl;

	private ShopFeedLoader()
	{
	}

	public synchronized static ShopFeedLoader getInstance()
	{
		return instance;
	}

	public synchronized List<RssItem> getFeed()
	{
		// Only a null feed triggers a load; an empty list counts as present.
		if(!hasFeed())
			loadFeed();
		return feed;
	}

	public boolean hasFeed()
	{
		return feed != null;
	}

	/**
	 * Laden des Feeds Blockiert den aufrufenden Thread bis der Load-Vorgang
	 * beendet ist!
	 * 
	 * @return Liste mit den RSS Einträgen wenn gelungen, bei
	 *         InterruptedException oder ExecutionException der bisherige Stand
	 */
	public synchronized List<RssItem> loadFeed()
	{
		try
		{
			feed = new RssFeedLoader().execute(feedUrl).get();
		}
		catch (InterruptedException e)
		{
			Logger.error(TAG, "InterruptedException beim Laden der News");
		}
		catch (ExecutionException e)
		{
			Logger.error(TAG, "ExecutionException beim Laden der News");
		}
		return feed;
	}

	public void initialize(Context context)
	{
		appContext = context.getApplicationContext();
		feedUrl = context.getString(R.string.shop_rss_feed_url);
	}
	
	public synchronized void loadFeedAsync(ResponseCallback<List<RssItem>> callback)
	{
		long startTime = System.currentTimeMillis();
		TimingFeedCallback timingFeedCallback = new TimingFeedCallback(this, startTime, callback);
		Logger.info(TAG, "Start loading XML from Server");
		// Returns at once; the timing callback receives the result later.
		new RssFeedLoader(timingFeedCallback).execute(feedUrl);
	}
}
