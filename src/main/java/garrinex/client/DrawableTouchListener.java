/*
 * Touch listener for a TextView that sends down and up events landing on its right compound
 * drawable to the subclass's onDrawableTouch. It lets every other touch through by returning
 * false.
 */
package garrinex.client;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DrawableTouchListener implements View.OnTouchListener {
  /**
   * Extra pixels of tolerance added around the drawable's hit area on each side.
   */
  private int touchSlop = 10;
  private Drawable drawable;

  protected DrawableTouchListener(TextView textView) {
    Drawable[] drawables = textView.getCompoundDrawables();
    if (drawables != null && drawables.length == 4) {
      // Index 2 of the left, top, right, bottom array is the right drawable.
      this.drawable = drawables[2];
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
      TextView et = (TextView) view;
      // Re-read on each event so that a drawable set or removed after construction is honoured.
      Drawable[] drawables = et.getCompoundDrawables();
      if (drawables != null && drawables.length == 4) {
        this.drawable = drawables[2];
      }
      if (drawable != null) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Example: width 300, compound padding right 60 and padding right 10 accept x from 230 to
        // 300; height 100 with top and bottom padding 8 accepts y from -2 to 102.
        boolean xInRange = (x >= (view.getWidth() - et.getCompoundPaddingRight() - touchSlop) && (x <= (view.getWidth() - view.getPaddingRight() + touchSlop)));
        boolean yInRange = (y >= (view.getPaddingTop() - touchSlop) && (y <= (view.getHeight() - view.getPaddingBottom() + touchSlop)));

        if (xInRange && yInRange) {
          return onDrawableTouch(event);
        }
      }
    }

    return false;
  }

  public abstract boolean onDrawableTouch(final MotionEvent event);
}
