package de.telderex.app.lfi.shop;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import java.util.List;

import lib.android.common.util.Callback;
import lib.android.common.util.Logger;

import net.garrinex.android.rss.RssItem;

/**
 * Wraps the fragment's callback. It records the load time, caches the result on the loader, and
 * then forwards it.
 */
class TimingFeedCallback implements Callback<List<RssItem>>
{
	final Callback      callback;
	final long         startTime;
	final ShopFeedLoader loader;

	TimingFeedCallback(ShopFeedLoader loader, long startTime, Callback callback)
	{
		this.loader    = loader;
		this.startTime = startTime;
		this.callback  = callback;
	}

	@Override
	public void onSuccess(List<RssItem> result)
	{
		// Wall-clock time since loadFeedAsync started. For example, a start at 1000 and a finish
		// at 3500 give 2500 ms.
		long duration = System.currentTimeMillis() - startTime;
		Tracker tracker = LFIApp.getAnalyticsTracker();
		HitBuilders.TimingBuilder timing = new HitBuilders.TimingBuilder();
		// Reads loader.appContext, so initialize must have run.
		timing.a(loader.appContext.getString(R.string.google_analytics_category_load_ceemes_data));
		timing.c(loader.appContext.getString(R.string.google_analytics_timing_name_load_shop_rss));
		timing.a(duration);
		tracker.a(timing.a());

		Logger.info(ShopFeedLoader.TAG, "Tracking timing event send");
		// Cached before forwarding, so hasFeed is already true when the fragment handles the
		// result. Failures are forwarded without timing or caching.
		loader.feed = result;
		callback.onSuccess(result);
	}

	@Override
	public void onFailure()
	{
		callback.onFailure();
	}

}
