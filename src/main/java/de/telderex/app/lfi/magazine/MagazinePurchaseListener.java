/*
 * Wraps another billing listener. The delegate is always called first, and a failure is then
 * turned into an error dialog on the activity; success passes through unchanged.
 */
package de.telderex.app.lfi.magazine;

import de.telderex.app.lfi.R;

import net.garrinex.android.iab.BillingListener;
import net.garrinex.android.iab.util.IabResult;

class MagazinePurchaseListener implements BillingListener {

	final BillingListener delegate;
	final MagazineActivity activity;

	MagazinePurchaseListener(MagazineActivity activity, BillingListener delegate) {
		this.activity = activity;
		this.delegate = delegate;
	}

	@Override
	public void onSuccess(IabResult iabResult) {
		delegate.onSuccess(iabResult);
	}

	@Override
	public void onFailure(IabResult iabResult) {
		delegate.onFailure(iabResult);
		// result code -1005 shows no error dialog
		if(iabResult.getCode() != -1005){
            if (iabResult.getCode() == -1020) {
                activity.showErrorResource(R.string.error_dialog_message_no_internet_connection_available);
            } else if (iabResult.getCode() == 7) {
                activity.showErrorResource(R.string.error_dialog_message_offerAlreadyPurchased);
            } else if (iabResult.getCode() == 401) {
                activity.showErrorResource(R.string.error_dialog_message_offerPurchaseableByUser);
            } else if (iabResult.getCode() == 475) {
                activity.showErrorResource(R.string.error_dialog_message_offerAlreadyPurchased);
            } else if (iabResult.getCode() == -1025) {
                activity.showErrorResource(R.string.error_dialog_message_purchase_offer_app_version_too_low);
            } else if (iabResult.getCode() == -1030) {
                activity.showErrorResource(R.string.error_dialog_message_purchase_offer_async_task_running);
            } else {
                // Any unlisted code shows the generic purchase error, a line break, then the
                // result's own message; for example, code 3 with message M shows the buyOffer text
                // followed by M on the next line.
                String iabResultMessage = iabResult.getMessage();
                String errorMessage = activity.getString(R.string.error_dialog_message_buyOffer) + "\n" + iabResultMessage;
		        activity.showErrorDialog(errorMessage);
            }
        }

	}
}
