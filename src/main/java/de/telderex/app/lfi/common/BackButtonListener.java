/*
 * Click handler that finishes the given BaseActivity, so its overridden finish plays the slide-out
 * animation.
 */
package de.telderex.app.lfi.common;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final BaseActivity activity;

    BackButtonListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
