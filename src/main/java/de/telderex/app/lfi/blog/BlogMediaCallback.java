/*
 * Receives the media list for one post requested by BlogManager.loadMedia and converts each
 * pagelet entry with parseMediaItem, adding the usable ones to that post. A bad entry is logged
 * and skipped. A response without the pagelet array is logged as well. In either case the post
 * still goes to the caller's onSuccess, with whatever media were added.
 */
package de.telderex.app.lfi.blog;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import net.garrinex.android.rss.RssItem;
import net.garrinex.android.rss.RssMediaItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** callback that will be called after the {@link RssMediaItem}(s) of a article were
 * successfully loaded */
class BlogMediaCallback implements ResponseCallback<JSONObject> {
    final BlogManager manager;
    final RssItem item;
    final ResponseCallback callback;

    BlogMediaCallback(BlogManager manager, RssItem item, ResponseCallback callback) {
        this.manager = manager;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            JSONArray mediaItems = json.getJSONArray("pagelet");
            for (int i = 0; i < mediaItems.length(); i++) {
                try {
                    JSONObject media = mediaItems.getJSONObject(i);
                    RssMediaItem mediaItem = manager.parseMediaItem(media);
                    if(item != null && mediaItem != null){
                        item.addMediaItem(mediaItem);
                    }
                } catch (Exception e) {
                    Logger.info(BlogManager.LOG_TAG, "error parsing mediaItem", e);
                }
            }
        } catch (JSONException e) {
            Logger.info(BlogManager.LOG_TAG, "error unpacking mediaItem list", e);
        }
        // Reached even after parse errors, so the caller gets the item back whenever the request
        // itself succeeded.
        callback.onSuccess(item);
    }

    @Override
    public void onError() {
        callback.onError();
    }
}
