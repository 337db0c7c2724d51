/*
 * Handles the registration-and-purchase result for the subscription form and keeps the submitted
 * data for the verification dialog. Success with a purchase closes the form and reloads the
 * offers; any other outcome leaves the form open and shows a dialog.
 */
package de.telderex.app.lfi.magazine;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;

import net.garrinex.android.iab.ActionResult;
import net.garrinex.android.iab.PurchaseCallback;
import net.garrinex.android.iab.UserInfo;

class RegistrationCallback extends PurchaseCallback{

	final UserInfo registrationData;
	final MagazineActivity activity;

	RegistrationCallback(MagazineActivity activity, UserInfo registrationData) {
        this.activity = activity;
		this.registrationData = registrationData;
	}

	@Override
	public void onSuccess(ActionResult actionResult) {
		Logger.debug(MagazineActivity.TAG, "registrationCompleted called");
		// A successful call that returns no purchase still counts as a failed registration.
		if (actionResult.getPurchase() == null) {
			activity.showRegistrationFailureDialog(actionResult);
		} else { // purchase successful
            activity.removeSubscriptionFragment();
			activity.loadOffers(true);
		}
	}

	@Override
	public void onFailure(ActionResult actionResult) {
		Logger.debug(MagazineActivity.TAG, "registrationFailed called");
        // Code 102 asks for verification and highlights no fields. Every other code first marks
        // fields, though only 106 and 107 mark any. It then shows the no-internet text for -1020,
        // the server's message unchanged for 6000, or the failure dialog for anything else.
        if (actionResult.getCode() == 102) {
			activity.showVerificationRequiredDialog(registrationData, actionResult);
		} else if (actionResult.getCode() == -1020) {
            activity.subscriptionFragment.highlightRegistrationError(actionResult);
			activity.showErrorResource(R.string.error_dialog_message_no_internet_connection_available);
		} else if (actionResult.getCode() == 6000) {
            activity.subscriptionFragment.highlightRegistrationError(actionResult);
			activity.showErrorDialog(actionResult.getMessage());
		} else {
			activity.subscriptionFragment.highlightRegistrationError(actionResult);
			activity.showRegistrationFailureDialog(actionResult);
		}
	}
}
