package de.telderex.app.lfi.gallery.api;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Called when the user clicks the login buttons.
 *
 */
class LoginClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hide keyboard and trigger login request.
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

        fragment.attemptLogin();
    }
}
