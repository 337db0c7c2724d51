/*
 * Runs RssFeedLoader against feeds that StubServer serves under "feeds/" and checks the parsed
 * items through one shared callback. The first test checks titles, numeric guids, content, media
 * items with thumbnails and credits, and video items. The second checks that URL guids are kept
 * apart and that plain enclosures are read. A feed the server does not have must reach onError and
 * leave the items null.
 */
package net.garrinex.android.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import garrinex.client.ResponseCallback;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RssFeedLoaderTest {
    private List<RssItem> items;
    private boolean failed;
    /**
     * Shared by all tests. A fresh test instance starts with items null and failed false, and the
     * loader sets exactly one of them.
     */
    private final ResponseCallback<List<RssItem>> callback = new ResponseCallback<List<RssItem>>() {
        @Override public void onSuccess(List<RssItem> response) { items = response; }
        @Override public void onError() { failed = true; }
    };

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    private void load(String feed) throws Exception {
        // get() waits for the background load, and idling the main looper then delivers the
        // callback before the assertions.
        new RssFeedLoader(callback).execute(StubServer.BASE + "feeds/" + feed).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedIsParsedWithMediaItemsThumbnailsAndCredits() throws Exception {
        load("sample");

        assertFalse(failed);
        assertEquals(2, items.size());
        RssItem first = items.get(0);
        assertEquals("First story", first.getTitle());
        // The guid is read as a number here, whereas the url-guids feed only needs its two guids
        // to differ.
        assertEquals(101, first.getGuid());
        assertEquals("<p>The first story in full.</p>", first.getContent());
        RssMediaItem image = first.getMediaItems().get(0);
        assertEquals(RssMediaItem.Medium.IMAGE, image.medium);
        assertEquals(640, image.width);
        assertEquals("Harbour at dawn", image.title);
        // The thumbnail keeps its absolute URL on the server's host and port.
        assertEquals("http://localhost:18765/images/1-thumb.png", image.thumbnail.url);
        assertEquals(120, image.thumbnail.height);
        assertEquals(2, image.credits.size());
        assertEquals("Studio North", image.credits.get(1).name);

        RssItem second = items.get(1);
        assertTrue(second.hasVideo());
        assertEquals(320, second.getWidth());
        // Expected to be -1 here, distinct from the 0 that getWidth gives for the first item of
        // the url-guids feed.
        assertEquals(-1, second.getMediaItems().get(0).thumbnail.width);
    }

    @Test
    public void urlGuidsAndStandardEnclosuresAreParsed() throws Exception {
        load("url-guids");

        assertFalse(failed);
        assertEquals(2, items.size());
        // URL guids must still yield a different guid for each item.
        assertNotEquals(items.get(0).getGuid(), items.get(1).getGuid());
        assertEquals("http://localhost:18765/images/3.png", items.get(0).getEnclosureUrl());
        assertEquals(0, items.get(0).getWidth());
    }

    @Test
    public void unknownFeedReachesOnError() throws Exception {
        load("no-such-feed");

        assertTrue(failed);
        // No onSuccess ran, so items keeps its initial null.
        assertNull(items);
    }
}
