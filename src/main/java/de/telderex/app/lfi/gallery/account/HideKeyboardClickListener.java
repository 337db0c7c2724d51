/*
 * Handles a click on the registration form by first hiding the soft keyboard from the focused
 * view's window, when there is a focused view with a window token, and then calling the owning
 * fragment's submitRegistration.
 */
package de.telderex.app.lfi.gallery.account;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {
    final RegisterFragment owner;

    HideKeyboardClickListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)owner.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(owner.activity.getCurrentFocus() != null && owner.activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(owner.activity.getCurrentFocus().getWindowToken(), 0);
        }
        owner.submitRegistration();
    }
}
