/*
 * VideoView that hands its touch events to optional scale and gesture detectors set through
 * setters. Each event goes to every detector that is set, and it counts as handled if either one
 * consumed it. With neither set it returns false, and the base class's own touch handling is never
 * called.
 */
package de.telderex.app.lfi.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class VideoView extends android.widget.VideoView {
	private ScaleGestureDetector scaleGestureDetector;
	private GestureDetector gestureDetector;

	public VideoView(Context context) {
		super(context);
	}

	public GestureDetector getGestureDetector() {
		return this.gestureDetector;
	}

	public ScaleGestureDetector getScaleGestureDetector() {
		return this.scaleGestureDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isAny = false;
		if (this.scaleGestureDetector != null) {
			isAny = this.scaleGestureDetector.onTouchEvent(event);
		}

		if (this.gestureDetector != null) {
			// |= rather than || so the gesture detector still sees the event when the scale
			// detector has already consumed it.
			isAny |= this.gestureDetector.onTouchEvent(event);
		}

		return isAny;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	public void setScaleGestureDetector(ScaleGestureDetector scaleGestureDetector) {
		this.scaleGestureDetector = scaleGestureDetector;
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
