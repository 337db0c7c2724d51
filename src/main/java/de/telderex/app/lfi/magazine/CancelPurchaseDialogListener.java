/*
 * Handles the cancel button of a purchase dialog: it closes the subscription form, reports a
 * failure to the form's purchase listener if one is set, then dismisses the dialog.
 */
package de.telderex.app.lfi.magazine;

import android.content.DialogInterface;

import net.garrinex.android.iab.BillingListener;

class CancelPurchaseDialogListener implements DialogInterface.OnClickListener {

    final MagazineActivity activity;

    CancelPurchaseDialogListener(MagazineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.removeSubscriptionFragment();
        BillingListener purchaseListener = activity.subscriptionFragment.getPurchaseListener();
        if (purchaseListener != null) {
            // A null result is passed, so the listener receives no result code.
            purchaseListener.onFailure(null);
        }
        dialog.dismiss();
    }
}
