package de.telderex.app.lfi.magazine;

import android.content.DialogInterface;

import net.garrinex.android.iab.UserInfo;

class ConfirmRegistrationDialogListener implements DialogInterface.OnClickListener {

    final MagazineActivity activity;
    final UserInfo registrationData;

    ConfirmRegistrationDialogListener(MagazineActivity activity, UserInfo registrationData) {
        this.activity = activity;
        this.registrationData = registrationData;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The dialog closes before the same registration data is handed back for re-entry.
        dialog.dismiss();
        activity.restorePurchase(registrationData);
    }
}
