package net.garrinex.android.iab;

import android.app.Activity;

import common.core.base.util.Logger;
import common.core.base.util.ResultCallback;
import net.garrinex.android.iab.util.IabHelper;
import net.garrinex.android.iab.util.IabResult;

class PurchaseCheckCallback implements ResultCallback<PurchaseCode> {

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

    @Override
    public void onSuccess(PurchaseCode code) {

        if (code == PurchaseCode.ALLOWED) {

            // another purchase operation is still in progress
            if (owner.iabHelper.isAsyncInProgress()) {

                IabResult iseResult = new IabResult(-1030, "");
                this.listener.onPurchaseFailed(iseResult);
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

            if (errorCode != -1) {
                listener.onPurchaseFailed(new IabResult(errorCode, IabHelper.getResponseDescription(errorCode)));
            }
        }
    }

    @Override
    public void onFailure() {
        Logger.logError(InAppOfferManager.TAG, "Could not check if offer purchaseable by user");
        listener.onPurchaseFailed(new IabResult(401, "User not permitted."));
    }
}
