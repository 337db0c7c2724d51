/*
 * Handles the answer to whether a user may buy an offer. It either starts the billing purchase
 * flow through the owner or reports a failure to the BillingListener.
 */
package net.garrinex.android.iab;

import android.app.Activity;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;
import net.garrinex.android.iab.util.IabHelper;
import net.garrinex.android.iab.util.IabResult;

class PurchaseCheckCallback implements ResponseCallback<PurchaseCode> {

    final InAppOfferManager owner;

    final BillingListener listener;

    final Offer offer;

    final Activity activity;

    PurchaseCheckCallback(
        InAppOfferManager owner,
        BillingListener listener,
        Offer offer,
        Activity activity) {
        this.owner = owner;
        this.listener = listener;
        this.offer = offer;
        this.activity = activity;
    }

    /**
     * ALLOWED starts the flow unless a billing operation is already running. NOT_ALLOWED reports
     * its own code. An already purchased offer goes through the flow again if free, and otherwise
     * is reported with code 7. Any other code ends here without calling the listener.
     */
    @Override
    public void onSuccess(PurchaseCode code) {

        if (code == PurchaseCode.ALLOWED) {

            // another purchase operation is still in progress
            if (owner.iabHelper.isAsyncInProgress()) {

                IabResult iseResult = new IabResult(-1030, "");
                this.listener.onFailure(iseResult);
                return;
            }

            owner.startPurchaseFlow(offer, this.listener, activity);
        } else {

            int errorCode;
            if (code == PurchaseCode.NOT_ALLOWED) {
                errorCode = code.getCode();
            } else if (code == PurchaseCode.OFFER_ALREADY_PURCHASED) {
                if (offer.isFree()) {
                    owner.startPurchaseFlow(offer, listener, activity);
                    return;
                } else {
                    errorCode = 7;
                }
            } else {
                errorCode = -1;
            }

            // -1 marks codes that have no handling, so no callback fires for them.
            if (errorCode != -1) {
                listener.onFailure(new IabResult(errorCode, IabHelper.getResponseDesc(errorCode)));
            }
        }
    }

    /**
     * If no answer arrives, a 401 failure is reported and the purchase does not proceed.
     */
    @Override
    public void onError() {
        Logger.error(InAppOfferManager.TAG, "Could not check if offer purchaseable by user");
        listener.onFailure(new IabResult(401, "User not permitted."));
    }
}
