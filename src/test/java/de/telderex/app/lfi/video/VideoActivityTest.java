/*
 * Builds VideoActivity against the video feed from StubServer and checks the entry count and one
 * title. Clicking an image must start ShowVideoActivity with the file URL as the "videoUrl" extra.
 * The test then rebuilds the activity twice to check that the scroll view returns to the video
 * opened last. The second time that video is the list's last entry, so the expected scroll is
 * capped at the furthest the view can scroll.
 */
package de.telderex.app.lfi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The video section against the stand-in server's feed (data/feeds/video.xml). */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Before
    public void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void listsTheFeedsVideosAndPlaysOne() throws Exception {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        Screens.settle();
        // The entries sit in a column that is the container's first child, so the child count is
        // read one level down.
        ViewGroup column = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.video_container)).getChildAt(0);
        assertEquals(3, column.getChildCount());
        assertTrue(Screens.visibleTexts(column).contains("SAILING TO THE ISLAND"));

        column.getChildAt(1).findViewById(R.id.video_entry_image).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowVideoActivity.class.getName(), play.getComponent().getClassName());
        // Playback goes through an explicit intent to ShowVideoActivity, with the file URL in the
        // "videoUrl" extra, not through an ACTION_VIEW intent.
        assertTrue(play.getStringExtra("videoUrl").endsWith("/video/file/5002.mp4"));

        // shown again, the list returns to the video last opened
        activity.finish();
        activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        Screens.settle();
        column = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.video_container)).getChildAt(0);
        int top = column.getChildAt(1).getTop();
        assertTrue(top > 0);
        assertEquals(top, activity.findViewById(R.id.video_scrollView).getScrollY());

        // also when the video last opened is the list's last
        column.getChildAt(2).findViewById(R.id.video_entry_image).performClick();
        activity.finish();
        activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        Screens.settle();
        ViewGroup scroll = activity.findViewById(R.id.video_scrollView);
        column = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.video_container)).getChildAt(0);
        // The scroll cannot reach the last entry's top when the content below it is shorter than
        // the viewport. The expected value is therefore capped at the maximum scroll, which is
        // content height minus view height. For example, top 900, content 1200 and view 500 give
        // min(900, 700) = 700.
        int end = Math.min(column.getChildAt(2).getTop(), scroll.getChildAt(0).getHeight() - scroll.getHeight());
        assertTrue(end > 0);
        assertEquals(end, scroll.getScrollY());
    }
}
