/*
 * Receives the outcome of recording a purchase and only logs success or failure at debug level.
 * Nothing is retried, and no listener is told.
 */
package net.garrinex.android.iab;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

class RecordPurchaseCallback implements ResponseCallback<Boolean> {

    final InAppOfferManager owner;

    RecordPurchaseCallback(InAppOfferManager owner) {
        this.owner = owner;
    }


    @Override
    public void onSuccess(Boolean result) {
        Logger.debug(InAppOfferManager.TAG, new Object[]{"RECORD PURCHASE COMPLETED"});
    }

    @Override
    public void onError() {
        Logger.debug(InAppOfferManager.TAG, new Object[]{"RECORD PURCHASE FAILED"});
    }


}
