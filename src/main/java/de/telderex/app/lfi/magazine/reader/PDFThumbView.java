/*
 * setPageCount and taps change the state, and both call invalidate so onDraw repaints. The axis is
 * chosen from the current size on every call, so touch and drawing split the same length into
 * pageCount equal slots. A tap therefore maps to the slot drawn under it.
 */
package de.telderex.app.lfi.magazine.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The reader's page strip: one numbered placeholder per page of the open issue, side by side
 * (stacked when the view is taller than wide); a tap on one reports that page's index.
 */
public class PDFThumbView extends View {

    public interface OnPageSelectedListener {
        void onPageSelected(int page);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    /**
     * Starts at 0 and is not reset by setPageCount, so page one is highlighted before any tap.
     */
    private int selectedPage;
    private OnPageSelectedListener listener;

    public PDFThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    private void setSelectedPage(int page) {
        selectedPage = page;
        invalidate();
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    private boolean vertical() {
        return getHeight() > getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no pages, returning false lets the touch go to other views.
        if (pageCount == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float pos = vertical() ? event.getY() / getHeight() : event.getX() / getWidth();
            // Example: width 500 and 10 pages, so a tap at x 237 gives pos 0.474 and page 4. A tap
            // at the very edge gives 10, which is clamped to 9.
            int page = Math.min(pageCount - 1, Math.max(0, (int) (pos * pageCount)));
            setSelectedPage(page);
            if (listener != null) {
                listener.onPageSelected(page);
            }
        }
        // Returning true, including for ACTION_DOWN, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        boolean vertical = vertical();
        float step = (vertical ? getHeight() : getWidth()) / (float) pageCount;
        paint.setTextAlign(Paint.Align.CENTER);
        // For example, width 500, height 80 and 10 pages give step 50 and text size 50 / 3, about
        // 16.7; the size is never below 10.
        paint.setTextSize(Math.max(10f, Math.min(step, vertical ? getWidth() : getHeight()) / 3f));
        for (int i = 0; i < pageCount; i++) {
            // The 2-pixel inset on both ends leaves a 4-pixel gap between neighbouring slots.
            float start = i * step + 2;
            float end = (i + 1) * step - 2;
            paint.setColor(i == selectedPage ? Color.rgb(255, 193, 7) : Color.WHITE);
            if (vertical) {
                canvas.drawRect(2, start, getWidth() - 2, end, paint);
            } else {
                canvas.drawRect(start, 2, end, getHeight() - 2, paint);
            }
            paint.setColor(Color.BLACK);
            float cx = vertical ? getWidth() / 2f : (start + end) / 2f;
            float cy = vertical ? (start + end) / 2f : getHeight() / 2f;
            canvas.drawText(String.valueOf(i + 1), cx, cy + paint.getTextSize() / 3f, paint);
        }
    }
}
