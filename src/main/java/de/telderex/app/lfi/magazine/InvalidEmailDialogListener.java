/*
 * Dismisses the invalid-email dialog when its button is pressed; the form and its field highlights
 * stay unchanged.
 */
package de.telderex.app.lfi.magazine;

import android.content.DialogInterface;

//Dialog listeners
class InvalidEmailDialogListener implements DialogInterface.OnClickListener {

	final SubscriptionFragment fragment;

	InvalidEmailDialogListener(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}

}
