/*
 * Dialog button handler that only dismisses the dialog whose button was clicked, whatever button
 * index it gets.
 */
package de.telderex.app.lfi.common;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    DismissDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
