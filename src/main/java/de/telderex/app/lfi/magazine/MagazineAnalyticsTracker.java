/*
 * Reports issue downloads to analytics by overriding four NoOpListener callbacks. Started and
 * failed downloads become events, unzipping becomes a timing hit, and completion sends both an
 * event and a download timing. Every hit uses the magazine section category and a label that
 * getItemLabel builds from the download's offer item.
 */
package de.telderex.app.lfi.magazine;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import net.garrinex.android.iab.NoOpListener;
import net.garrinex.android.iab.OfferDownload;
import net.garrinex.android.iab.OfferItem;

public class MagazineAnalyticsTracker extends NoOpListener {
    private static final String logTag = MagazineAnalyticsTracker.class.getName();
    private Context context;

    MagazineAnalyticsTracker(Context context) {
        // Keeps only the application context, so the tracker does not hold an activity in memory.
        this.context = context.getApplicationContext();
    }

    /**
     * Example: a MAGAZINE item with issue 4 from 2021 gives "Issue 4 / 2021". A SPECIAL item gets
     * the prefix "Special Issue ", and any other group gets no prefix.
     */
    static String getItemLabel(OfferItem item) {
        String itemTypeName;
        switch (item.getItemGroup()) {
            case SPECIAL:
                itemTypeName = "Special Issue ";
                break;
            case MAGAZINE:
                itemTypeName = "Issue ";
                break;
            default:
                itemTypeName = "";
        }
        return itemTypeName + item.getIssueNumber() + " / " + item.getReleaseYear();
    }

    @Override
    public void onUnzipped(OfferDownload offerDownload) {
        // Measures the unzip step alone, from its start time to its end time.
        long milliSeconds = offerDownload.getUnzipEndTime() - offerDownload.getUnzipStartTime();
        String label = getItemLabel(offerDownload.getOfferItem());
        Tracker tracker = LFIApp.getAnalyticsTracker();
        HitBuilders.TimingBuilder hitBuilder = new HitBuilders.TimingBuilder();
        hitBuilder.setCategory(context.getString(R.string.google_analytics_category_magazine_section));
        hitBuilder.setVariable(context.getString(R.string.google_analytics_timing_name_unzip_issue));
        hitBuilder.setLabel(label);
        hitBuilder.setValue(milliSeconds);
        tracker.send(hitBuilder.build());
        Logger.debug(logTag, "Tracking timing event send (unzip time) " + milliSeconds + " ms");
    }

    @Override
    public void onFailed(OfferDownload offerDownload) {
        Tracker tracker = LFIApp.getAnalyticsTracker();
        String label = getItemLabel(offerDownload.getOfferItem());
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
        hitBuilder.setCategory(context.getString(R.string.google_analytics_category_magazine_section));
        hitBuilder.setAction(context.getString(R.string.google_analytics_action_download_issue_failed));
        hitBuilder.setLabel(label);
        tracker.send(hitBuilder.build());
        Logger.debug(logTag, "Tracking send");
    }

    @Override
    public void onStarted(OfferDownload offerDownload) {
        Tracker tracker = LFIApp.getAnalyticsTracker();
        String label = getItemLabel(offerDownload.getOfferItem());
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
        hitBuilder.setCategory(context.getString(R.string.google_analytics_category_magazine_section));
        hitBuilder.setAction(context.getString(R.string.google_analytics_action_download_issue_started));
        hitBuilder.setLabel(label);
        tracker.send(hitBuilder.build());
        Logger.debug(logTag, "Tracking send");
    }

    @Override
    public void onCompleted(OfferDownload offerDownload) {
        // Measures from the request time to completion, so it covers the whole download span.
        long milliSeconds = offerDownload.getCompletionTime() - offerDownload.getRequestTime();
        String label = getItemLabel(offerDownload.getOfferItem());
        Tracker tracker = LFIApp.getAnalyticsTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
        hitBuilder.setCategory(context.getString(R.string.google_analytics_category_magazine_section));
        hitBuilder.setAction(context.getString(R.string.google_analytics_action_download_issue_completed));
        hitBuilder.setLabel(label);
        tracker.send(hitBuilder.build());
        HitBuilders.TimingBuilder timingBuilder = new HitBuilders.TimingBuilder();
        timingBuilder.setCategory(context.getString(R.string.google_analytics_category_magazine_section));
        timingBuilder.setVariable(context.getString(R.string.google_analytics_timing_name_download_issue));
        timingBuilder.setLabel(label);
        timingBuilder.setValue(milliSeconds);
        tracker.send(timingBuilder.build());
        Logger.debug(logTag, "Tracking timing event send (execution time) " + milliSeconds + " ms");
    }
}
