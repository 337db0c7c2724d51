/*
 * Dialog click handler that closes the dialog whichever button was pressed, ignoring the button
 * index.
 */
package net.garrinex.android.iab;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final InAppOfferManager owner;

    DismissListener(InAppOfferManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
