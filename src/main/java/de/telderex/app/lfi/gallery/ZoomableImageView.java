/*
 * Image view with pinch zoom and drag, driven by a transform matrix that persists between touch
 * events. On the first touch it switches to matrix scaling and keeps the fitted transform in
 * savedMatrix as the zoom-out limit. touchMode, the stored points and currentScale carry one
 * gesture across events. setScrollContext links the enclosing ScrollView so the view can stop it
 * from taking zoom gestures.
 */
package de.telderex.app.lfi.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ScrollView;

public class ZoomableImageView extends ImageView {
    /**
     * Set only by the one-argument constructor and by setScrollContext.
     */
    public Context context;
    /**
     * Null until setScrollContext is called; while null, the parent is never told to leave touches
     * alone.
     */
    public ScrollView scrollView;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * 0 means no gesture, 1 a one-finger drag and 2 a two-finger zoom.
     */
    int touchMode = 0;
    PointF startPoint = new PointF();
    PointF lastPoint = new PointF();
    /**
     * Zoom pivot; setViewCenterPoint fills it with the view centre, not the point between the
     * fingers.
     */
    Point midPoint = new Point();
    /**
     * Zoom relative to the fitted picture; the Math.max below keeps it at 1 or more.
     */
    float currentScale = 1.0f;
    private float[] matrixValues = new float[9];

    public ZoomableImageView(Context context) {
        super(context);
        this.context = context;
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollContext(Context context, ScrollView scrollView) {
        this.context = context;

        this.scrollView = scrollView;
    }

    /**
     * Pinch zoom around the view's centre (no smaller than the fitted picture) and, once zoomed in,
     * drag. A tap goes on to the page. While zooming or zoomed in, neither the ScrollView nor the
     * pager above it takes the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // zooming starts from the fitted picture, kept in savedMatrix
            matrix.set(getImageMatrix());
            savedMatrix.set(matrix);
            setScaleType(ScaleType.MATRIX);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                lastPoint.set(startPoint);
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // in zoom mode lastPoint holds the spread between the two fingers
                lastPoint.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                setViewCenterPoint(midPoint);
                touchMode = 2;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag only moves the picture when it is zoomed in; at scale 1 it is ignored.
                if (touchMode == 1 && currentScale > 1f) {
                    matrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                    lastPoint.set(event.getX(), event.getY());
                } else if (touchMode == 2) {
                    float dx = event.getX(1) - event.getX(0), dy = event.getY(1) - event.getY(0);
                    float lastScale = currentScale;
                    // The scale grows by the ratio of the new finger spread to the last one. From
                    // scale 1, a spread of 100 px widened to 150 px gives 1.5, and the matrix is
                    // scaled by 1.5 / 1 around midPoint.
                    currentScale = Math.max(currentScale * PointF.length(dx, dy) / lastPoint.length(), 1f);
                    matrix.postScale(currentScale / lastScale, currentScale / lastScale, midPoint.x, midPoint.y);
                    lastPoint.set(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release that moved less than the touch slop counts as a tap and is passed on
                // as a click on the parent.
                if (touchMode == 1 && PointF.length(event.getX() - startPoint.x, event.getY() - startPoint.y)
                        < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    ((View) getParent()).performClick();
                }
                // falls through
            default:
                touchMode = 0;
        }
        // At scale 1 any drift from earlier drags is dropped by restoring the fitted matrix.
        if (currentScale <= 1f) {
            matrix.set(savedMatrix);
        }
        setImageMatrix(matrix);
        if (scrollView != null) {
            scrollView.requestDisallowInterceptTouchEvent(touchMode == 2 || currentScale > 1f);
        }
        return true;
    }

    public void setViewCenterPoint(Point centerPoint) {
        Rect drawingRect = new Rect();
        getDrawingRect(drawingRect);

        centerPoint.set(drawingRect.centerX(), drawingRect.centerY());
    }
}
