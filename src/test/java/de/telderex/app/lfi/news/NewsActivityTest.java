/*
 * Exercises NewsActivity against the feed and video details served by StubServer. It covers the
 * list of feed items, the detail fragment with its web page, media tiles and next/previous
 * navigation, and recreation with no article open. It also covers the VimeoVideoActivity player's
 * fullscreen handling and the messages the page sends through its JavaScript interfaces. Most
 * tests open the activity through open, which settles its loads before the list is read, and reach
 * the detail through activity.detailFragment.
 */
package de.telderex.app.lfi.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.Screens;

import java.time.Duration;
import java.util.List;

import net.garrinex.android.rss.RssMediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** The news section against the stand-in server's feed (data/feeds/news.xml) and video details API. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Before
    public void server() throws Exception {
        StubServer.start();
    }

    private static NewsActivity open() throws Exception {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        Screens.settle();
        return activity;
    }

    @Test
    public void listsTheFeedsItems() throws Exception {
        NewsActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The feed yields three items, and the texts checked are those of the visible rows.
        assertEquals(3, list.getAdapter().getItemCount());
        List<String> texts = Screens.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("HARBOUR FESTIVAL OPENS"));
        assertTrue(texts.toString(), texts.contains("12.03.2019"));
    }

    @Test
    public void articleShowsItsPageAndMediaAndNextAndPreviousMoveThroughTheList() throws Exception {
        NewsActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Clicking the first row opens its article in the detail fragment.
        list.getChildAt(0).performClick();
        Screens.settle();

        NewsDetailFragment detail = activity.detailFragment;
        WebView page = detail.getView().findViewById(R.id.news_detail_webview);
        // The page is addressed by the item's article id plus the language: 101 for the first row.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("articleid=101/__language__=en"));
        // one image tile and one video tile; the video's size comes from the details API
        assertEquals(2, ((ViewGroup) detail.getView().findViewById(R.id.imageContainer)).getChildCount());
        // Index 1 is the video, and its width and height are checked as the details API returned
        // them.
        RssMediaItem video = detail.rssItem.getMediaItems().get(1);
        assertEquals(1280, video.width);
        assertEquals(720, video.height);
        ViewGroup videoTile = (ViewGroup) ((ViewGroup) detail.getView().findViewById(R.id.imageContainer)).getChildAt(1);
        // The video tile shows an image, and the video's URL points at the player page.
        assertNotNull(((ImageView) videoTile.findViewById(R.id.imageView)).getDrawable());
        assertTrue(video.url, video.url.endsWith("/video/player/5001"));
        ((ViewGroup) detail.getView().findViewById(R.id.imageContainer)).getChildAt(1).performClick();
        // Tapping the video tile starts VimeoVideoActivity with the video URL in the videoUrl
        // extra.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VimeoVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.url, play.getStringExtra("videoUrl"));

        // taps are taken again 400 ms after the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Next moves from the first article, 101, to the second, 102.
        detail.getView().findViewById(R.id.nextArticle).performClick();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("articleid=102/__language__=en"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Previous moves back to 101. Before each tap the looper is advanced 500 ms, past the 400
        // ms after which taps count again.
        detail.getView().findViewById(R.id.prevArticle).performClick();
        Screens.settle();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("articleid=101/__language__=en"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Previous from the first article wraps round to the last one, 103.
        detail.getView().findViewById(R.id.prevArticle).performClick();
        // before the first entry comes the last
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("articleid=103/__language__=en"));

        // back closes the article, not the news
        activity.onBackPressed();
        // The detail fragment is removed, its view is gone and the back stack is empty, while the
        // activity stays open.
        Screens.settle();
        assertFalse(activity.isFinishing());
        assertNull(detail.getView());
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void recreatedBeforeAnyArticleNextAndPreviousOpenNone() throws Exception {
        // Recreated before any article is opened, the activity has no current item. Next and
        // previous must then open no detail fragment and push no back stack entry.
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
        Screens.settle();
        controller.recreate();
        Screens.settle();
        NewsActivity activity = controller.get();
        activity.showNextItem();
        activity.showPreviousItem();
        Screens.settle();
        assertNull(activity.detailFragment);
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void playerGoesFullscreenAndLeavingFullscreenClosesIt() {
        // The player is started the same way the news detail starts it, with the URL in the
        // videoUrl extra.
        String url = StubServer.BASE + "video/player/5001";
        VimeoVideoActivity player = Robolectric.buildActivity(VimeoVideoActivity.class,
                new Intent().putExtra("videoUrl", url)).setup().get();
        assertEquals(url, shadowOf(player.webView).getLastLoadedUrl());

        // Calling the chrome client's onShowCustomView, as a page entering fullscreen would, must
        // set the fullscreen window flag and show the video layout.
        shadowOf(player.webView).getWebChromeClient().onShowCustomView(new View(player), () -> { });
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, player.findViewById(R.id.videoLayout).getVisibility());

        // Back leaves fullscreen, clears the flag, loads about:blank into the web view and
        // finishes the player.
        player.onBackPressed();
        assertEquals(0, player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals("about:blank", shadowOf(player.webView).getLastLoadedUrl());
        assertTrue(player.isFinishing());
    }

    @Test
    public void pageMessagesOpenTheReferencedNewsAndBlogEntries() throws Exception {
        NewsActivity activity = open();
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        // The second row's article is opened, so the page messages arrive at a detail that is
        // already showing.
        Screens.settle();
        NewsDetailFragment detail = activity.detailFragment;
        WebView page = detail.getView().findViewById(R.id.news_detail_webview);

        ((NewsDetailFragment.NewsJsInterface) shadowOf(page).getJavascriptInterface("newsHandler")).postMessage(
                "{\"idx\":\"103\",\"title\":\"Spring issue\",\"description\":\"Out now\","
                + "\"images\":[{\"idx\":\"6005\",\"imgsizex\":800,\"imgsizey\":600}]}");
        // The newsHandler message switches the page to the blog article with the message's idx and
        // takes its images as the media, each under the webfile path by its idx.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/blog/article/articleid=103/__language__=en"));
        assertTrue(detail.rssItem.getMediaItems().get(0).url.endsWith("/blog/webfile/6005"));

        ((NewsDetailFragment.BlogJsInterface) shadowOf(page).getJavascriptInterface("blogHandler")).postMessage(
                "{\"pagelet\":[{\"idx\":\"501\",\"pageid\":\"9001\",\"subpageid\":\"7001\",\"exf\":{"
                + "\"ueberschrift-en\":\"Ferrymen\",\"teaser-en\":\"A day\",\"datum-en\":\"02/01/2019\","
                + "\"blog_kategorie\":\"reportage\",\"teaserbild\":\"6001\"}}]}");
        // Settling is needed before the page and its media are checked. The page then shows the
        // path with the pagelet's pageid.
        Screens.settle();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/blog/page/9001"));
        // the subpage's image and video, the video on the player page
        assertEquals(2, detail.rssItem.getMediaItems().size());
        // The media list is replaced by the subpage's two items, and the second one is the video
        // on the player path.
        assertTrue(detail.rssItem.getMediaItems().get(1).url.endsWith("/video/player/5001"));
    }
}
