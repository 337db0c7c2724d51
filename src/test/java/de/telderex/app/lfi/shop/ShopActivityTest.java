/*
 * Builds ShopActivity under Robolectric against the feed that StubServer serves. It checks how
 * many entries are listed, one title, and which entries show the video icon. It then clicks an
 * entry and inspects the ACTION_VIEW intent that the click starts. After the activity is finished
 * and built again, the scroll view must sit at the top of the entry clicked before, so the test
 * relies on state that outlives one activity instance.
 */
package de.telderex.app.lfi.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The shop section against the stand-in server's feed (data/feeds/shop.xml). */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Before
    public void server() throws Exception {
        // Runs before every test so the activity's feed request has a server to answer it.
        StubServer.start();
    }

    @Test
    public void listsTheFeedsEntriesAndOpensAnArticleOutside() throws Exception {
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // The entries are read only after Screens.settle, because the test expects the feed to be
        // loaded and the list filled by then.
        Screens.settle();
        ViewGroup entries = activity.findViewById(R.id.shop_container);
        assertEquals(3, entries.getChildCount());
        assertTrue(Screens.visibleTexts(entries).contains("Harbour poster"));
        // only the entry with a video shows the video icon
        assertEquals(View.INVISIBLE, entries.getChildAt(0).findViewById(R.id.videoIcon).getVisibility());
        assertEquals(View.VISIBLE, entries.getChildAt(1).findViewById(R.id.videoIcon).getVisibility());

        entries.getChildAt(1).findViewById(R.id.shop_entry_button).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The data string doubles as the assertion message, so a failure prints the whole URL that
        // was opened.
        assertTrue(opened.getDataString(), opened.getDataString().endsWith("articleid=302/__language__=en"));

        // shown again, the list returns to the entry last opened
        activity.finish();
        activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        Screens.settle();
        entries = activity.findViewById(R.id.shop_container);
        // Child 1 is the entry clicked above. Its top must be above zero so that comparing it with
        // getScrollY cannot pass merely because the list never scrolled.
        int top = entries.getChildAt(1).getTop();
        assertTrue(top > 0);
        assertEquals(top, activity.findViewById(R.id.shop_scrollView).getScrollY());
    }
}
