/*
 * Scroll view that reports scroll changes, flings and the end of a scroll to a single listener,
 * and exposes the current fling velocity. It reaches ScrollView's private scroller by reflection.
 * When that scroller is an OverScroller it is used directly; otherwise it is reached through
 * getCurrVelocity and getFinalY methods looked up by reflection. Only the context-only constructor
 * looks the scroller up eagerly, so onScrollChanged and getCurrentVelocity also trigger the lookup
 * lazily.
 */
package net.garrinex.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.OverScroller;
import android.widget.ScrollView;

import garrinex.client.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ExtendedScrollView extends ScrollView {
	private static final String LOG_TAG = ExtendedScrollView.class.getName();
	private ScrollViewListener scrollListener = null;
	/**
	 * Raw scroller object; it stays null while the lookup fails, so initScroller retries on later
	 * calls.
	 */
	private Object scroller = null;
	private OverScroller overScroller = null;
	/**
	 * Set only when the scroller is not an OverScroller.
	 */
	private Method currVelocityMethod;
	private Method finalYMethod;

	public ExtendedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExtendedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendedScrollView(Context context) {
		super(context);
		initScroller();
	}
	
	/**
	 * Reads ScrollView's private scroller via reflection.
	 */
	private void initScroller() {
		final String scrollerName = "mScroller";

		if (scroller == null) {
			try {
				final Field scrollerField = ScrollView.class.getDeclaredField(scrollerName);
				scrollerField.setAccessible(true);
				scroller = scrollerField.get(this);
				
				if (scroller instanceof OverScroller) {
					overScroller  = (OverScroller)scroller;
				} else {
					// Methods are resolved by name on the runtime class, so any scroller type
					// exposing these no-argument methods works.
					currVelocityMethod = scroller.getClass().getMethod("getCurrVelocity");
					finalYMethod = scroller.getClass().getMethod("getFinalY");
				}

			} catch (final NoSuchFieldException e) {
				Logger.error(LOG_TAG, "Scrollview has no field '" + scrollerName + "'");
			} catch (final IllegalAccessException e) {
				Logger.error(LOG_TAG, "Can not acces field '" + scrollerName + "'");
			} catch (final NoSuchMethodException e) {
				Logger.error(LOG_TAG, "Field '" + scrollerName + "' is missing expected method ", e.getMessage());
			}
		}
	}
	
	private float getOverscrollerCurrentVelocity() {
		if(overScroller != null) {
			return overScroller.getCurrVelocity();
		}
		
		// -1 signals that the velocity could not be read, e.g. when the scroller or method is
		// missing or the call fails.
		float velocity = -1.0f;
		
		Object obj = invokeMethod(scroller, currVelocityMethod);
		if (obj != null) {
			try {
				velocity = (Float)obj;
			} catch (ClassCastException e) {
				Logger.error(LOG_TAG, "Method getCurrVelocity of object " + scroller + " did not return float value. actual value: " + obj);
			}
		}
		
		return velocity;
	}
	
	private int getOverscrollerFinalY() {
		if(overScroller != null) {
			return overScroller.getFinalY();
		}
		
		// Integer.MIN_VALUE marks an unknown final position; it does not match a normal scroll
		// offset, so no finished callback fires.
		int finalY = Integer.MIN_VALUE;
		
		Object obj = invokeMethod(scroller, finalYMethod);
		if (obj != null) {
			try {
				finalY = (Integer)obj;
			} catch (ClassCastException e) {
				Logger.error(LOG_TAG, "Method getFinalY of object " + scroller + " did not return int value. actual value: " + obj);
			}
		}
		
		return finalY;
	}
		
    public float getCurrentVelocity() {
    	initScroller();
    	return getOverscrollerCurrentVelocity();
    }
	
	@Override
	public void fling(final int velocityY) {
		super.fling(velocityY);
		
		if(scrollListener != null) {
			scrollListener.onFling(velocityY);
		}
	}

	@Override
	protected void onScrollChanged(final int left, final int top, final int oldLeft, final int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);
		
		if (scroller == null) { 
			initScroller();
		}
		

		if(scrollListener != null) {
			scrollListener.onScrolled(this, left, top, oldLeft, oldTop);
		}
		
		// A scroll counts as finished when the current offset reaches the scroller's target, e.g.
		// a fling heading to 480 reports finished once top is 480.
		if(getOverscrollerFinalY() == top) {
			if(scrollListener != null) {
				scrollListener.onScrollFinished();
			}
		}
	}
	
	public void setScrollViewListener(final ScrollViewListener listener) {
		scrollListener = listener;
	}
	
	/**
	 * Returns the result of the no-argument call, or null when either argument is null or access
	 * or invocation fails.
	 */
	private Object invokeMethod(final Object obj, final Method method) {
		Object ret = null;
		
		if (obj != null && method != null) {
			try {
				ret = method.invoke(obj);
			} catch (final IllegalAccessException e) {
				Logger.error(LOG_TAG, "Can not acces method '" + method.getName() + "' of object " + obj);
			} catch (final InvocationTargetException e) {
				Logger.error(LOG_TAG, "Method '" + method.getName() + "' vould not be invoked on object " + obj);
			}
		}
		
		return ret;
	}

}
