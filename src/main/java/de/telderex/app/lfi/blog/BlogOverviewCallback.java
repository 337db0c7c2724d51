/*
 * Second step of BlogManager.loadOverview. It reports the overview load time, parses every pagelet
 * entry into an RssItem and records each entry's subpage id in the manager. It then requests the
 * media of all those subpages in one request and hands the parsed list to MediaItemsCallback,
 * which finishes the chain and calls the original callback. A failed overview request goes
 * straight to that callback's onError.
 */
package de.telderex.app.lfi.blog;

import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.JsonResponseTask;
import de.telderex.app.lfi.main.LFIApp;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import java.util.ArrayList;

import net.garrinex.android.rss.RssItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** callback that will be called after the overview blog json has been successfully loaded.
 * will parse the filtered blogpost list and post the request to load the related media items. */
class BlogOverviewCallback implements ResponseCallback<JSONObject> {
    final BlogManager manager;
    final long startTime;
    /**
     * The caller's callback; MediaItemsCallback reads it to deliver the final list.
     */
    final ResponseCallback callback;

    BlogOverviewCallback(BlogManager manager, long startTime, ResponseCallback callback) {
        this.manager = manager;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        long totalTime = System.currentTimeMillis() - startTime;
        LFIApp.getAnalyticsTracker().send(
                new HitBuilders.TimingBuilder().setCategory(manager.context.getString(R.string.google_analytics_category_load_ceemes_data))
                        .setVariable(manager.context.getString(R.string.google_analytics_timing_name_load_blog_overview_json))
                        .setValue(totalTime)
                        .build()
        );
        Logger.debug(BlogManager.LOG_TAG, "Tracking timing event send");

        ArrayList<RssItem> items = new ArrayList<>();
        try {
            JSONArray arr = json.getJSONArray("pagelet");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.getJSONObject(i);
                RssItem item = manager.parseBlogPost(object);
                // The subpage id is recorded before the null check, so it is mapped even when the
                // post failed to parse. MediaItemsCallback drops media for such null entries.
                manager.subpageIds.add(object.getString("subpageid"));
                manager.itemsBySubpageId.put(object.getString("subpageid"), item);
                // posts that could not be parsed are left out of the list
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            Logger.error(BlogManager.LOG_TAG, "Error unpacking blog posts : ", e);
        }
        // Runs even when the overview array could not be read, with whatever items were parsed
        // before the error.
        MediaItemsCallback mediaItemsCallback = new MediaItemsCallback(this, items);
        // All subpage ids are joined, e.g. "a,b,c", so a single request covers the media of every
        // post.
        String url = manager.context.getString(R.string.url_blog_media).replace("%subpageid%", TextUtils.join(",", manager.subpageIds));
        Logger.info(BlogManager.LOG_TAG, url);
        new JsonResponseTask(mediaItemsCallback).execute(url);

    }

    @Override
    public void onError() {
        callback.onError();
    }
}
