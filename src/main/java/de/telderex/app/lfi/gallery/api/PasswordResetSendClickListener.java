package de.telderex.app.lfi.gallery.api;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Called when the user clicks the reset buttons.
 *
 */
class PasswordResetSendClickListener implements View.OnClickListener {

    final PasswordResetFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    PasswordResetSendClickListener(PasswordResetFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hide keyboard and trigger password reset request.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        InputMethodManager inputManager = (InputMethodManager)
                fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (fragment.activity.getCurrentFocus() != null
                && fragment.activity.getCurrentFocus().getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(fragment.activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }

        fragment.sendResetRequest();
    }
}
