/*
 * Closes the dialog whose button was pressed and does nothing else; the subscription fragment is
 * only kept in a field here.
 */
package de.telderex.app.lfi.magazine;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    final SubscriptionFragment fragment;

    DismissOnClickListener(SubscriptionFragment subscriptionFragment) {
        fragment = subscriptionFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
