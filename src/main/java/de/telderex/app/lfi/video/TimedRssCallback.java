package de.telderex.app.lfi.video;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import java.util.List;

import net.garrinex.android.rss.RssItem;

/**
 * Wraps the caller's callback. On success it sends the load time as an analytics timing hit,
 * stores the items on the manager, then forwards them.
 */
class TimedRssCallback implements d.a.a.a.d_2<List<RssItem>> {
    final VideoRssManager manager;
    final long startTime;
    final d.a.a.a.d_2 listener;

    TimedRssCallback(VideoRssManager manager, long startTime, d.a.a.a.d_2 listener) {
        this.manager = manager;
        this.startTime = startTime;
        this.listener = listener;
    }

    @Override
    public void a(List<RssItem> items) {
        long endTime = System.currentTimeMillis();
        long loadDuration = endTime - startTime;
        com.google.android.gms.analytics.l t = LFIApp.getAnalyticsTracker();

        // Build and send timing.
        com.google.android.gms.analytics.i timingBuilder = new com.google.android.gms.analytics.i();
        timingBuilder.a(manager.context.getString(R.string.google_analytics_category_load_ceemes_data));
        timingBuilder.c(manager.context.getString(R.string.google_analytics_timing_name_load_video_rss));
        timingBuilder.a(loadDuration);
        t.a(timingBuilder.a());
        d.a.a.a.h.a(VideoRssManager.logTag, "Tracking timing event send");

        // Stored before forwarding so hasItems is already true when the listener runs.
        manager.items = items;
        listener.a(items);
    }

    @Override
    public void a() {
        // A failure is forwarded with no timing hit and no stored items, so the next onCreateView
        // fetches again.
        listener.a();
    }
}
