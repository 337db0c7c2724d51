package de.telderex.app.lfi.blog;

import lib.common.util.core.Logger;
import lib.common.util.core.ResultCallback;

import net.garrinex.android.rss.RssItem;
import net.garrinex.android.rss.RssMediaItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** callback that will be called after the {@link RssMediaItem}(s) of a article were
 * successfully loaded */
class BlogMediaCallback implements ResultCallback<JSONObject> {
    /**
     * Fetches and attaches the media of a single article, as started by BlogManager.loadMedia.
     */
    final BlogManager manager;
    final RssItem item;
    final ResultCallback callback;

    BlogMediaCallback(BlogManager manager, RssItem item, ResultCallback callback) {
        this.manager = manager;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onResult(JSONObject json) {
        try {
            JSONArray mediaItems = json.getJSONArray("pagelet");
            for (int i = 0; i < mediaItems.length(); i++) {
                try {
                    JSONObject media = mediaItems.getJSONObject(i);
                    RssMediaItem mediaItem = manager.parseMediaItem(media);
                    // With a null item the media is parsed and discarded, and the callback
                    // receives null.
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
        // Called even after an unpacking failure, so the caller gets the item with whatever media
        // was attached.
        callback.onResult(item);
    }

    @Override
    public void onError() {
        callback.onError();
    }
}
