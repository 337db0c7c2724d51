/*
 * Checks that ExtendedScrollView reports a scroll, a fling and the end of that fling to its
 * ScrollViewListener, in that order, by recording each callback as a string.
 */
package net.garrinex.android.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtendedScrollViewTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void scrollingFlingAndItsEndReachTheListener() {
        ExtendedScrollView scrollView = new ExtendedScrollView(RuntimeEnvironment.getApplication());
        View content = new View(scrollView.getContext());
        // 5000 px of content in a 400 px tall view leaves up to 4600 px to scroll, so both the
        // jump to 200 and the fling have room below.
        content.setMinimumHeight(5000);
        scrollView.addView(content);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 100, 400);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override public void onScrolled(ExtendedScrollView view, int x, int y, int oldX, int oldY) {
                events.add("scrolled " + oldY + "->" + y);
            }
            @Override public void onFling(int velocityY) { events.add("fling " + velocityY); }
            @Override public void onScrollFinished() { events.add("finished"); }
        });

        scrollView.scrollTo(0, 200);
        assertEquals("[scrolled 0->200]", events.toString());

        scrollView.fling(2000);
        // Index 1 asserts that the fling is reported right after the scroll event and before any
        // scroll event that the fling causes.
        assertEquals("fling 2000", events.get(1));
        assertTrue(scrollView.getCurrentVelocity() > 0);
        // computeScroll is called by hand every 16 ms to step the fling; the 500-step cap ends the
        // loop if "finished" never comes, and the assertion below then fails.
        for (int i = 0; i < 500 && !events.contains("finished"); i++) {
            SystemClock.sleep(16);
            scrollView.computeScroll();
        }
        assertEquals("finished", events.get(events.size() - 1));
        assertTrue(scrollView.getScrollY() > 200);
    }
}
