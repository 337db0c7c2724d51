/*
 * Click handler that closes the given ImageViewActivity through its finish, which also plays the
 * slide-out animation.
 */
package de.telderex.app.lfi.gallery;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final ImageViewActivity activity;

    BackButtonListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
