/*
 * Receives the result of the news feed load that NewsRepository starts. On success, it sends an
 * Analytics timing hit with the time since startTime, caches the list on the repository and
 * forwards it to the caller's callback. An error is only forwarded, so the repository stays empty
 * and the next load fetches again.
 */
package de.telderex.app.lfi.news;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import java.util.List;

import net.garrinex.android.rss.RssItem;

class NewsLoadCallback implements ResponseCallback<List<RssItem>> {
    final NewsRepository repository;
    final long startTime;
    final ResponseCallback callback;

    NewsLoadCallback(NewsRepository repository, long startTime, ResponseCallback callback) {
        this.repository = repository;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<RssItem> list) {
        // Elapsed time covers the whole load, from the start time that NewsRepository.load
        // recorded.
        long timing = System.currentTimeMillis() - startTime;
        Tracker tracker = LFIApp.getAnalyticsTracker();

        HitBuilders.TimingBuilder timeEvent = new HitBuilders.TimingBuilder();
        timeEvent.setCategory(repository.context.getString(R.string.google_analytics_category_load_ceemes_data));
        timeEvent.setVariable(repository.context.getString(R.string.google_analytics_timing_name_load_news_overview_rss));
        timeEvent.setValue(timing);

        tracker.send(timeEvent.build());
        Logger.info(NewsRepository.TAG, "Tracking timing event send");
        // Caching happens before the caller is notified, so a load started from inside the
        // callback already finds the items.
        repository.items = list;
        callback.onSuccess(list);
    }

    @Override
    public void onError() {
        callback.onError();
    }
}
