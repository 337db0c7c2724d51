/*
 * Wraps the caller's callback for loadFeedAsync. On success it sends the elapsed load time as an
 * analytics timing hit, stores the result as the loader's feed and then forwards it. Errors are
 * forwarded without any timing.
 */
package de.telderex.app.lfi.shop;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import java.util.List;

import net.garrinex.android.rss.RssItem;

class TimingFeedCallback implements ResponseCallback<List<RssItem>>
{
	final ResponseCallback callback;
	final long         startTime;
	final ShopFeedLoader loader;

	TimingFeedCallback(ShopFeedLoader loader, long startTime, ResponseCallback callback)
	{
		this.loader    = loader;
		this.startTime = startTime;
		this.callback  = callback;
	}

	@Override
	public void onSuccess(List<RssItem> result)
	{
		// Milliseconds since loadFeedAsync started the request.
		long duration = System.currentTimeMillis() - startTime;
		Tracker tracker = LFIApp.getAnalyticsTracker();
		HitBuilders.TimingBuilder timing = new HitBuilders.TimingBuilder();
		timing.setCategory(loader.appContext.getString(R.string.google_analytics_category_load_ceemes_data));
		timing.setVariable(loader.appContext.getString(R.string.google_analytics_timing_name_load_shop_rss));
		timing.setValue(duration);
		tracker.send(timing.build());

		Logger.info(ShopFeedLoader.TAG, "Tracking timing event send");
		// Stored before forwarding, so hasFeed is already true when the fragment handles the
		// result. An empty list is cached as well, while a null result leaves hasFeed false.
		loader.feed = result;
		callback.onSuccess(result);
	}

	@Override
	public void onError()
	{
		callback.onError();
	}

}
