/*
 * Handles the subscription form's close button: it hides the keyboard, then asks the activity to
 * close the form, which may open an abort dialog.
 */
package de.telderex.app.lfi.magazine;

import android.view.View;

class SubscriptionCloseListener implements View.OnClickListener {
    final SubscriptionFragment fragment;

    SubscriptionCloseListener(SubscriptionFragment subscriptionFragment) {
        fragment = subscriptionFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard();
        fragment.activity.closeSubscriptionForm();
    }
}
