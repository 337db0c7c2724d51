/*
 * Final step of the overview load. Each media pagelet becomes an RssMediaItem attached to the post
 * that the manager's itemsBySubpageId maps to its subpage id. Template 868 entries become videos
 * that use the legacy video base URL and get a thumbnail. Template 871 entries become 4:3 images.
 * Other templates are skipped. Entries that throw are logged and skipped. The post list is then
 * stored as the manager's blogItems and passed to the caller's callback, even if the media array
 * was missing.
 */
package de.telderex.app.lfi.blog;

import de.telderex.app.lfi.R;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import java.util.ArrayList;

import net.garrinex.android.rss.RssItem;
import net.garrinex.android.rss.RssMediaItem;
import net.garrinex.android.rss.RssMediaItemThumbnail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** callback that will be called after the {@link RssMediaItem}(s) of the articles were
 * successfully loaded and parsed from ceemes */
class MediaItemsCallback implements ResponseCallback<JSONObject> {
    final BlogOverviewCallback overviewCallback;
    /**
     * The same list BlogOverviewCallback built. Media reach its items through the shared map,
     * because the map holds the same RssItem objects.
     */
    final ArrayList items;

    MediaItemsCallback(BlogOverviewCallback overviewCallback, ArrayList items) {
        this.overviewCallback = overviewCallback;
        this.items = items;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            JSONArray mediaItems = json.getJSONArray("pagelet");
            for (int j = 0; j < mediaItems.length(); j++) {
                try {
                    JSONObject media = mediaItems.getJSONObject(j);
                    RssMediaItem.Medium medium = RssMediaItem.Medium.IMAGE;
                    Integer width = null, height = null;
                    String url = null, thumbnailUrl = null;

                    //video
                    if (media.getString("template") != null && media.getString("template").equals("868")) {
                        medium = RssMediaItem.Medium.VIDEO;
                        // Width and height are read as ints, so a missing or non-numeric frame
                        // size throws and the entry is skipped.
                        width = media.getInt("vimeo-frame-breite");
                        height = media.getInt("vimeo-frame-hoehe");
                        url = overviewCallback.manager.context.getString(R.string.vimeo_base_url_legacy) + media.get("vimeoid");
                        thumbnailUrl = overviewCallback.manager.context.getString(R.string.webfile_base_url) + media.get("bild");
                    }
                    //image
                    else if (media.getString("template") != null && media.getString("template").equals("871")) {
                        medium = RssMediaItem.Medium.IMAGE;
                        width = 4;
                        height = 3;
                        url = overviewCallback.manager.context.getString(R.string.webfile_base_url) + media.get("bild");
                    } else {
                        //something else we cannot display
                        continue;
                    }

                    if (width != null && height != null) {
                        // Only videos get a thumbnail. The caption key is language-suffixed, and
                        // the title is empty when the key is absent.
                        RssMediaItem mediaItem = new RssMediaItem(url, width, height, medium);
                        if (thumbnailUrl != null)
                            mediaItem.thumbnail = new RssMediaItemThumbnail(thumbnailUrl, width, height);
                        if (media.has(overviewCallback.manager.withLanguageSuffix("bildunterschrift"))) {
                            mediaItem.title = media.getString(overviewCallback.manager.withLanguageSuffix("bildunterschrift"));
                        } else {
                            mediaItem.title = "";
                        }
                        // Media whose subpage id is unknown, or whose post failed to parse, are
                        // dropped.
                        RssItem item = overviewCallback.manager.itemsBySubpageId.get(media.getString("subpageid"));
                        if(item != null){
                            item.addMediaItem(mediaItem);
                        }
                    }
                } catch (Exception e) {
                    Logger.info(BlogManager.LOG_TAG, "error parsing mediaItem", e);
                }
            }
        } catch (JSONException e) {
            Logger.info(BlogManager.LOG_TAG, "error unpacking mediaItem list", e);
        }
        // Stored before notifying, so next/previous navigation works on the same list the activity
        // shows.
        overviewCallback.manager.blogItems = items;
        overviewCallback.callback.onSuccess(items);
    }

    @Override
    public void onError() {
        // A failed media request fails the whole load, even though the posts were already parsed.
        overviewCallback.callback.onError();
    }
}
