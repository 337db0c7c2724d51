package de.telderex.app.lfi.news;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import java.util.List;

import net.garrinex.android.rss.RssItem;

/**
 * Completion of the overview feed load. It computes the milliseconds since startTime and sends
 * them through the LFIApp tracker, caches the list in the repository, then forwards it.
 */
class NewsLoadCallback implements d.a.a.a.d_2<List<RssItem>> {
    final NewsRepository repository;
    final long startTime;
    final d.a.a.a.d_2 callback;

    NewsLoadCallback(NewsRepository repository, long startTime, d.a.a.a.d_2 callback) {
        this.repository = repository;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void a(List<RssItem> list) {
        long timing = System.currentTimeMillis() - startTime;
        com.google.android.gms.analytics.l tracker = LFIApp.getTracker();

        com.google.android.gms.analytics.i timeEvent = new com.google.android.gms.analytics.i();
        timeEvent.a(repository.context.getString(R.string.google_analytics_category_load_ceemes_data));
        timeEvent.c(repository.context.getString(R.string.google_analytics_timing_name_load_news_overview_rss));
        timeEvent.a(timing);

        tracker.a(timeEvent.a());
        d.a.a.a.h.a(NewsRepository.TAG, "Tracking timing event send");
        // Cached before the caller is notified, so hasItems() is already true inside the callback.
        repository.items = list;
        callback.a(list);
    }

    @Override
    public void a() {
        // Failure caches nothing, so the next load fetches the feed again.
        callback.a();
    }
}
