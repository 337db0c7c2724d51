/*
 * Handles the gallery overview reply for GalleryActivity. It first sends a timing hit measured
 * from the start time given to the constructor. It then hides the loading indicator and hands each
 * entry of the "rows" array to activity.addItem. A row that fails is logged and skipped. A reply
 * without a usable "rows" array, or a failed request, shows the no-internet error message.
 */
package de.telderex.app.lfi.gallery;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import org.json.JSONArray;
import org.json.JSONObject;

class GalleryOverviewCallback implements garrinex.client.ResponseCallback<JSONObject> {
    final GalleryActivity activity;
    final long startTime;

    GalleryOverviewCallback(GalleryActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // startTime must come from System.currentTimeMillis() when the request started, so the
        // difference is in milliseconds.
        long estimatedTime = System.currentTimeMillis() - startTime;
        com.google.android.gms.analytics.Tracker tracker = LFIApp.getAnalyticsTracker();
        com.google.android.gms.analytics.HitBuilders.TimingBuilder timingBuilder = new com.google.android.gms.analytics.HitBuilders.TimingBuilder();

        timingBuilder.setCategory(activity.getString(R.string.google_analytics_category_load_ceemes_data));
        timingBuilder.setVariable(activity.getString(R.string.google_analytics_timing_name_load_gallery_overview_json));
        timingBuilder.setValue(estimatedTime);
        tracker.send(timingBuilder.build());

        garrinex.client.Logger.info(activity.logTag, "Tracking timing event send (gallery overview) ");

        try {
            activity.hideLoading();

            JSONArray rows = response.getJSONArray("rows");

            for (int i = 0; i < rows.length(); i++) {
                // Per-row try, so one broken entry does not stop the remaining rows from being
                // added.
                try {
                    activity.addItem(rows.getJSONObject(i));
                } catch (Exception e) {
                    garrinex.client.Logger.error(activity.logTag, e);
                }
            }
        } catch (Exception e) {
            // Reached when "rows" is missing or not an array; hideLoading has already run, so the
            // error message replaces the indicator.
            garrinex.client.Logger.error(activity.logTag, e);
            onError();
        }
    }

    @Override
    public void onError() {
        activity.showErrorResource(R.string.error_dialog_no_internet_connection_message);
    }
}
