package de.telderex.app.lfi.common;

import android.view.View;

/**
 * Opens login with keepFragments false, so tracked fragments are removed first.
 */
class LoginButtonListener implements View.OnClickListener {

    final BaseActivity activity;

    LoginButtonListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showLoginFragment(false);
    }
}
