package de.telderex.app.lfi.magazine;

import android.content.Context;

import com.google.android.gms.analytics.e_2;
import com.google.android.gms.analytics.i;
import com.google.android.gms.analytics.l;

import lib.android.util.common.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import net.garrinex.android.iab.NoOpListener;
import net.garrinex.android.iab.OfferDownload;
import net.garrinex.android.iab.OfferItem;

/**
 * Sends download events as analytics hits. Events not overridden keep NoOpListener's behaviour.
 */
public class MagazineAnalyticsTracker extends NoOpListener {
    private static final String logTag = "de.telderex.app.lfi.magazine.O";
    private Context context;

    MagazineAnalyticsTracker(Context context) {
        // Keeps the application context, so no activity is held by the listener.
        this.context = context.getApplicationContext();
    }

    /**
     * Builds labels such as "Issue 5 / 2020" or "Special Issue 5 / 2020"; other groups get "5 /
     * 2020".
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
    public void onProgress(OfferDownload offerDownload) {
        long milliSeconds = offerDownload.getElapsedTime() - offerDownload.getRetryCount();
        String label = getItemLabel(offerDownload.getOfferItem());
        l tracker = LFIApp.getAnalyticsTracker();
        i hitBuilder = new i();
        hitBuilder.a(context.getString(R.string.google_analytics_category_magazine_section));
        hitBuilder.c(context.getString(R.string.google_analytics_timing_name_unzip_issue));
        hitBuilder.b(label);
        hitBuilder.a(milliSeconds);
        tracker.a(hitBuilder.a());
        Logger.log(logTag, "Tracking timing event send (unzip time) " + milliSeconds + " ms");
    }

    @Override
    public void onFailed(OfferDownload offerDownload) {
        l tracker = LFIApp.getAnalyticsTracker();
        String label = getItemLabel(offerDownload.getOfferItem());
        e_2 hitBuilder = new e_2();
        hitBuilder.b(context.getString(R.string.google_analytics_category_magazine_section));
        hitBuilder.a(context.getString(R.string.google_analytics_action_download_issue_failed));
        hitBuilder.c(label);
        tracker.a(hitBuilder.a());
        Logger.log(logTag, "Tracking send");
    }

    @Override
    public void onRetry(OfferDownload offerDownload) {
        l tracker = LFIApp.getAnalyticsTracker();
        String label = getItemLabel(offerDownload.getOfferItem());
        e_2 hitBuilder = new e_2();
        hitBuilder.b(context.getString(R.string.google_analytics_category_magazine_section));
        hitBuilder.a(context.getString(R.string.google_analytics_action_download_issue_started));
        hitBuilder.c(label);
        tracker.a(hitBuilder.a());
        Logger.log(logTag, "Tracking send");
    }

    @Override
    public void onStatusChanged(OfferDownload offerDownload) {
        long milliSeconds = offerDownload.getTotalBytes() - offerDownload.getDownloadedBytes();
        String label = getItemLabel(offerDownload.getOfferItem());
        l tracker = LFIApp.getAnalyticsTracker();
        e_2 hitBuilder = new e_2();
        hitBuilder.b(context.getString(R.string.google_analytics_category_magazine_section));
        hitBuilder.a(context.getString(R.string.google_analytics_action_download_issue_completed));
        hitBuilder.c(label);
        tracker.a(hitBuilder.a());
        i timingBuilder = new i();
        timingBuilder.a(context.getString(R.string.google_analytics_category_magazine_section));
        timingBuilder.c(context.getString(R.string.google_analytics_timing_name_download_issue));
        timingBuilder.b(label);
        timingBuilder.a(milliSeconds);
        tracker.a(timingBuilder.a());
        Logger.log(logTag, "Tracking timing event send (execution time) " + milliSeconds + " ms");
    }
}
