/*
 * Downloads an RSS feed through HttpRequestTask and parses the response body into a list of
 * RssItem. parseResponse creates a fresh RssFeedHandler for each call, so no handler state carries
 * over between responses. It returns the list RssParser produces from that handler.
 */
package net.garrinex.android.rss;

import garrinex.client.FeedParseException;
import garrinex.client.HttpRequestTask;
import garrinex.client.ResponseCallback;
import garrinex.client.RssParser;

import java.io.Reader;
import java.util.List;

import org.xml.sax.InputSource;

public class RssFeedLoader
    extends HttpRequestTask<List<RssItem>>
{
    private static final String TAG = RssFeedLoader.class.getName();

    public RssFeedLoader(ResponseCallback<List<RssItem>> downloadCompletedListener) {
        super(downloadCompletedListener);
    }

    public RssFeedLoader() {}

    @Override
    public List<RssItem> parseResponse(Reader reader)
        throws FeedParseException
    {
        android.util.Log.d(TAG, "XML vom Server geladen");
        RssFeedHandler handler = new RssFeedHandler();
        android.util.Log.d(TAG, "start parsing result");
        List<RssItem> items = new RssParser().parseFeed(handler, new InputSource(reader));
        android.util.Log.d(TAG, "finished parsing result");
        return items;
    }
}
