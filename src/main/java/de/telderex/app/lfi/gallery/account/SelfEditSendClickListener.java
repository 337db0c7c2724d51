/*
 * Send-button handler for SelfEditFragment: it hides the soft keyboard, then calls the fragment's
 * submitSelfEdit, so the form is sent with the keyboard already closed.
 */
package de.telderex.app.lfi.gallery.account;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SelfEditSendClickListener implements View.OnClickListener {
    final SelfEditFragment fragment;

    @Override
    public void onClick(View view) {
        InputMethodManager inputManager = (InputMethodManager)fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view, or one not attached to a window, there is nothing to hide, so only
        // the submit runs.
        if(fragment.activity.getCurrentFocus() != null && fragment.activity.getCurrentFocus().getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(fragment.activity.getCurrentFocus().getWindowToken(), 0);
        }
        fragment.submitSelfEdit();

    }


    SelfEditSendClickListener(SelfEditFragment fragment) {
        this.fragment = fragment;
    }
}
