/*
 * Receives the result of the billing purchase flow for one offer. Failures are logged and passed
 * straight to the BillingListener. Successful results go, together with the Purchase, to the
 * owner's handlePurchaseResult for further handling.
 */
package net.garrinex.android.iab;

import garrinex.client.Logger;
import net.garrinex.android.iab.util.IabHelper;
import net.garrinex.android.iab.util.IabResult;
import net.garrinex.android.iab.util.Purchase;

class PurchaseResultCallback implements IabHelper.OnPurchaseFinishedListener {

    final InAppOfferManager owner;

    final BillingListener listener;

    final Offer offer;

    PurchaseResultCallback(
        InAppOfferManager owner,
        BillingListener listener,
        Offer offer) {
        this.owner = owner;
        this.listener = listener;
        this.offer = offer;
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase purchase) {

        if (result.isFailure()) {
            Logger.debug(InAppOfferManager.TAG, new Object[]{"Error purchasing: " + result});
            listener.onFailure(result);
        } else {
            owner.handlePurchaseResult(offer, result, purchase, listener);
        }
    }
}
