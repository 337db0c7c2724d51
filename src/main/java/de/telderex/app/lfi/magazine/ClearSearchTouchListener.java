package de.telderex.app.lfi.magazine;

import android.view.MotionEvent;
import android.widget.TextView;

import garrinex.client.DrawableTouchListener;
import garrinex.client.Logger;

/**
 * Helperclass to handle the touch-close Button in the search textfield correctly
 */
class ClearSearchTouchListener extends DrawableTouchListener {

    final MagazineSubmenuFragment fragment;

    ClearSearchTouchListener(MagazineSubmenuFragment fragment, TextView view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public boolean onDrawableTouch(MotionEvent event) {
        Logger.debug(MagazineSubmenuFragment.TAG, "TOUCH on drawable");

        // Only ACTION_UP clears, so one tap resets the text and filter once. DOWN and MOVE are
        // still consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.binding.searchView.setText("");
            // Replaces the whole filter with a new ALL filter instead of editing the current one.
            fragment.viewModel.setFilter(new MagazineFilter(MagazineFilter.Category.ALL));
        }
        // consume the touch event so the system does not handle it
        return true;
    }
}
