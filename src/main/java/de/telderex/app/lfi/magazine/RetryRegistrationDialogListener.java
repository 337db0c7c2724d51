/*
 * Handles the retry choice after a registration fails. It saves the entered data to UserStore,
 * which the subscription form reads to prefill itself next time, reports the purchase as failed
 * with a null result, and closes both the form and the dialog.
 */
package de.telderex.app.lfi.magazine;

import android.content.DialogInterface;

import net.garrinex.android.iab.BillingListener;
import net.garrinex.android.iab.UserInfo;
import net.garrinex.android.iab.UserStore;

class RetryRegistrationDialogListener implements DialogInterface.OnClickListener {

    final MagazineActivity activity;
    final UserInfo registrationData;

    RetryRegistrationDialogListener(MagazineActivity activity, UserInfo registrationData) {
        this.activity = activity;
        this.registrationData = registrationData;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        UserStore.saveUser(registrationData, activity);
        BillingListener purchaseListener = activity.subscriptionFragment.getPurchaseListener();
        if (purchaseListener != null) {
            purchaseListener.onFailure(null);
        }
        activity.removeSubscriptionFragment();
        dialog.dismiss();
    }
}
