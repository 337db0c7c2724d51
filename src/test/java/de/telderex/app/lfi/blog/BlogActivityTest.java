/*
 * Drives the blog screen through Robolectric against a local HTTP server and checks three things.
 * The post list shows three posts, the first post carries three media items, and the category
 * filter narrows the list to one post. Calling next and previous on a recreated activity pushes no
 * fragment. A failed categories request hides the loading indicator and shows the blog error
 * dialog. Each test calls Screens.settle() after any action that starts a request, because results
 * reach the views only once pending work has run.
 */
package de.telderex.app.lfi.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.Screens;
import de.telderex.app.lfi.common.JsonResponseTask;

import java.util.List;

import net.garrinex.android.rss.RssItem;
import net.garrinex.android.rss.RssMediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;

/** The blog section against the stand-in server's blog API (data/blog/blog.json). */
@RunWith(RobolectricTestRunner.class)
public class BlogActivityTest {

    @Before
    public void server() throws Exception {
        // The server is started before every test because BlogActivity requests its posts while
        // setup() runs.
        StubServer.start();
    }

    @Test
    public void listsThePostsWithTheirMediaAndFiltersByCategory() throws Exception {
        BlogActivity activity = Robolectric.buildActivity(BlogActivity.class).setup().get();
        // Without this settle the adapter would still be empty and the count of 3 would fail.
        Screens.settle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        List<String> texts = Screens.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("Reportage | 02/01/2019"));
        assertTrue(texts.toString(), texts.contains("ON THE ROAD WITH THE FERRYMEN"));
        // the post's own picture first, then its subpage's image and video
        RssItem first = BlogManager.getInstance().blogItems.get(0);
        List<RssMediaItem> media = first.getMediaItems();
        assertEquals(3, media.size());
        assertTrue(media.get(2).isVideo());
        assertTrue(media.get(2).url, media.get(2).url.endsWith("/video/player/5001"));

        LinearLayout categories = activity.findViewById(R.id.category_filter);
        assertEquals(3, categories.getChildCount());
        // The click goes to the entry's text view, and the settle lets the filtered posts reach
        // the adapter before they are counted.
        categories.getChildAt(2).findViewById(R.id.text).performClick();
        Screens.settle();
        list = activity.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screens.visibleTexts(list).contains("TEN QUESTIONS FOR THE BAKER"));
    }

    @Test
    public void recreatedBeforeAnyPostNextAndPreviousOpenNone() throws Exception {
        ActivityController<BlogActivity> controller = Robolectric.buildActivity(BlogActivity.class).setup();
        Screens.settle();
        // recreate() replaces the activity instance, so controller.get() must be read afterwards;
        // the instance from setup() would be the destroyed one.
        controller.recreate();
        Screens.settle();
        BlogActivity activity = controller.get();
        activity.showNextItem();
        activity.showPreviousItem();
        Screens.settle();
        // An empty back stack shows that neither call opened a post fragment when no post had been
        // opened before.
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aFailedCategoryLoadHidesTheIndicatorAndShowsTheError() throws Exception {
        BlogActivity activity = Robolectric.buildActivity(BlogActivity.class).setup().get();
        Screens.settle();
        // Showing the indicator first means the INVISIBLE check proves the failure path hid it,
        // not that it was never shown.
        activity.showLoading();
        // the categories' address answered with an error
        new JsonResponseTask(new BlogCategoriesCallback(activity, 0)).execute(StubServer.BASE + "blog/no-categories");
        Screens.settle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadingIndicator).getVisibility());
        assertEquals(activity.getString(R.string.error_dialog_message_load_blog),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
