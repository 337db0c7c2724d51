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
        // The dialog closes before a new password is requested for the same registration data.
        dialog.dismiss();
        activity.requestNewPassword(registrationData);
    }
}
