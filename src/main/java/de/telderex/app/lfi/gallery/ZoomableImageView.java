package de.telderex.app.lfi.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * ImageView that keeps a ScrollView and context for zooming. context stays null when built from
 * XML until setScrollContext is called.
 */
public class ZoomableImageView extends ImageView {
    public Context context;
    public ScrollView scrollView;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    int touchMode = 0;
    PointF startPoint = new PointF();
    PointF lastPoint = new PointF();
    Point midPoint = new Point();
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
     * Writes into the caller's point rather than returning one. The drawing rect includes the
     * scroll offset, so the centre follows scrolling.
     */
    public void setViewCenterPoint(Point centerPoint) {
        Rect drawingRect = new Rect();
        getDrawingRect(drawingRect);

        centerPoint.set(drawingRect.centerX(), drawingRect.centerY());
    }
}
