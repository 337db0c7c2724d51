/*
 * Click handler that only dismisses its dialog; the stored activity is not used when a button is
 * pressed.
 */
package de.telderex.app.lfi.magazine;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final MagazineActivity activity;

    DismissDialogListener(MagazineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
