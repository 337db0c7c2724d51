/*
 * Wraps a feed-load callback so a successful load is timed and cached before the caller hears of
 * it. On success it sends an analytics timing hit for the milliseconds since startTime, stores the
 * items on the manager and then forwards them. Errors are only forwarded, with no timing and no
 * caching.
 */
package de.telderex.app.lfi.video;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import java.util.List;

import net.garrinex.android.rss.RssItem;

class TimedRssCallback implements ResponseCallback<List<RssItem>> {
    final VideoRssManager manager;
    /**
     * Wall-clock millis taken when the load started; loadDuration is measured against it.
     */
    final long startTime;
    final ResponseCallback listener;

    TimedRssCallback(VideoRssManager manager, long startTime, ResponseCallback listener) {
        this.manager = manager;
        this.startTime = startTime;
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<RssItem> items) {
        long endTime = System.currentTimeMillis();
        long loadDuration = endTime - startTime;
        Tracker t = LFIApp.getAnalyticsTracker();

        // Build and send timing.
        HitBuilders.TimingBuilder timingBuilder = new HitBuilders.TimingBuilder();
        // manager.context must already be set by VideoRssManager.initialize, because both labels
        // are read through it.
        timingBuilder.setCategory(manager.context.getString(R.string.google_analytics_category_load_ceemes_data));
        timingBuilder.setVariable(manager.context.getString(R.string.google_analytics_timing_name_load_video_rss));
        timingBuilder.setValue(loadDuration);
        t.send(timingBuilder.build());
        Logger.info(VideoRssManager.logTag, "Tracking timing event send");

        // The items are cached before forwarding, so the listener already sees manager.hasItems()
        // as true.
        manager.items = items;
        listener.onSuccess(items);
    }

    @Override
    public void onError() {
        listener.onError();
    }
}
