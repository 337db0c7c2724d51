/*
 * Button handler for the opt-out dialog's cancel choice: pressing it only dismisses the dialog and
 * changes no setting.
 */
package app.analytics;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final OptOutWebViewClient owner;
	
	DismissClickListener(OptOutWebViewClient owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
