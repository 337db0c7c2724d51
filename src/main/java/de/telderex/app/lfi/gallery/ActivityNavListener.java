/*
 * Click handler that asks the given ImageViewActivity to open its target activity class through
 * openActivity.
 */
package de.telderex.app.lfi.gallery;

import android.view.View;

class ActivityNavListener implements View.OnClickListener {
    final ImageViewActivity activity;
    final Class target;

    ActivityNavListener(ImageViewActivity activity, Class target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        activity.openActivity(target);
    }
}
