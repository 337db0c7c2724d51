/*
 * Click handler for the menu button that finishes the activity, like BackButtonListener does.
 */
package de.telderex.app.lfi.common;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {

    final BaseActivity activity;

    CloseButtonListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
