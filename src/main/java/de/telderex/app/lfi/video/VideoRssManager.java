/*
 * Holds one shared copy of the video feed items, loaded from the URL that initialize reads.
 * getItems loads synchronously on first use, while loadItemsAsync loads in the background and
 * stores the result through TimedRssCallback.
 */
package de.telderex.app.lfi.video;

import android.content.Context;

import de.telderex.app.lfi.R;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import java.util.List;
import java.util.concurrent.ExecutionException;

import net.garrinex.android.rss.RssFeedLoader;
import net.garrinex.android.rss.RssItem;

public class VideoRssManager {
    static final String logTag = VideoRssManager.class.getName();
    /**
     * Created eagerly, so getInstance needs no lazy check.
     */
    private static final VideoRssManager instance = new VideoRssManager();
    List<RssItem> items;
    /**
     * Null until initialize runs.
     */
    private String feedUrl;
    Context context;

    private VideoRssManager(){

    }

    public static synchronized VideoRssManager getInstance(){
        return instance;
    }

    public synchronized List<RssItem> getItems(){
        if(!hasItems()){
            loadItems();
        }
        return items;
    }

    public boolean hasItems(){
        return items != null;
    }

    /**
     * Blocks on loader.get() until the feed arrives; on interruption or failure the error is
     * logged and items keeps its previous value, null if never loaded.
     */
    public synchronized List<RssItem> loadItems() {
        RssFeedLoader loader = new RssFeedLoader();
        try {
            loader.execute(feedUrl);
            items = loader.get();
        } catch (InterruptedException e) {
            Logger.error(logTag,"InterruptedException beim Laden der News");
        } catch (ExecutionException e) {
            Logger.error(logTag,"ExecutionException beim Laden der News");
        }
        return items;
    }

    public void initialize(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        feedUrl = context.getString(R.string.video_rss_feed_url);
    }

    public synchronized void loadItemsAsync(ResponseCallback<List<RssItem>> callback) {
        long startTime = System.currentTimeMillis();
        TimedRssCallback timedCallback = new TimedRssCallback(this, startTime, callback);
        Logger.info(logTag, "Start loading XML from Server");
        // items is not set here; only a successful load sets it, through TimedRssCallback.
        RssFeedLoader loader = new RssFeedLoader(timedCallback);

        loader.execute(feedUrl);
    }

}
