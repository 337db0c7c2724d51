package de.telderex.app.lfi.magazine;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event it receives, so touches do not reach the views
 * behind the subscription form.
 */
class TouchBlocker implements View.OnTouchListener {
    final SubscriptionFragment owner;

    TouchBlocker(final SubscriptionFragment ownerInstance) {
        this.owner = ownerInstance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every event as consumed, so it is not dispatched any further.
        return true;
    }
}
