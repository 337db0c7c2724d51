/*
 * Holds the news feed as a single shared instance and caches the parsed items. init must run
 * first: it sets the context that NewsLoadCallback reads for Analytics strings and builds the
 * overview URL. load either returns the cached list or starts the feed loader, whose callback
 * fills the cache. getPrevious and getNext step through the cached list by guid and wrap around at
 * both ends.
 */
package de.telderex.app.lfi.news;

import android.content.Context;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.UrlHelper;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import java.util.List;

import net.garrinex.android.rss.RssFeedLoader;
import net.garrinex.android.rss.RssItem;

public class NewsRepository {
    static final String TAG = NewsRepository.class.getName();

    private static final NewsRepository INSTANCE = new NewsRepository();

    private String overviewUrl;

    Context context;
    List<RssItem> items;

    private NewsRepository() {
    }

    public static synchronized NewsRepository getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"ConstantConditions", "SimplifiableIfStatement"})
    public boolean hasItems() {
        return items != null;
    }

    public synchronized void load(ResponseCallback<List<RssItem>> asyncListener) {
        long startTime = System.currentTimeMillis();

        // With nothing cached, the result arrives later through NewsLoadCallback, which also
        // stores it.
        if (!hasItems()) {
            NewsLoadCallback loadFinishedListener = new NewsLoadCallback(this, startTime, asyncListener);

            Logger.info(TAG, "Start loading XML from Server");

            new RssFeedLoader(loadFinishedListener).execute(overviewUrl);
        } else {
            // With a cached list, the callback runs at once on the calling thread, before load
            // returns.
            asyncListener.onSuccess(items);
        }
    }

    public void init(Context context) {
        this.context = context;

        overviewUrl = UrlHelper.buildUrl(context.getString(R.string.url_news_overview), context);
    }

    public RssItem getPrevious(int id) {
        return getRelative(id, -1);
    }

    public RssItem getNext(int id) {
        return getRelative(id, 1);
    }

    /**
     * The direction is clamped to -1, 0 or 1, and 0 returns the matching item itself. Stepping
     * wraps around: with three items, -1 from the first gives the third, and +1 from the third
     * gives the first. The method returns null when nothing is cached, the list is empty, or no
     * guid matches.
     */
    public RssItem getRelative(int id, int direction) {
        if (direction < -1) {
            direction = -1;
        }

        if (direction > 1) {
            direction = 1;
        }

        if (hasItems() && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getGuid() == id) {
                    if (direction == 0) {
                        return items.get(i);
                    }

                    if (direction < 0) {
                        if (i > 0) {
                            return items.get(i - 1);
                        } else {
                            return items.get(items.size() - 1);
                        }
                    } else {
                        if (items.size() > 1 + i) {
                            return items.get(i + 1);
                        } else {
                            return items.get(0);
                        }
                    }
                }
            }
        }

        return null;
    }
}
