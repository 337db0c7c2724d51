/*
 * Delivers a tap to the video activity's web view by dispatching a down event and then an up
 * event, both at the centre of the default display and both stamped with the same uptime.
 */
package de.telderex.app.lfi.news;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;

class TapSimulationRunnable implements Runnable {
    final VimeoWebViewClient holder;

    TapSimulationRunnable(VimeoWebViewClient holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        long downTime = SystemClock.uptimeMillis();
        final Display display = holder.activity.getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        // size.y / 2 is integer division before the result becomes a float, so a height of 1081
        // gives 540.
        float halfHeight = size.y / 2;
        float halfWidth = size.x / 2;

        MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, halfWidth, halfHeight, 0);
        holder.activity.webView.dispatchTouchEvent(downEvent);

        MotionEvent upEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, halfWidth, halfHeight, 0);
        holder.activity.webView.dispatchTouchEvent(upEvent);
    }
}
