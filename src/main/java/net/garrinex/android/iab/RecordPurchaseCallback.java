package net.garrinex.android.iab;

import common.core.base.util.Logger;
import common.core.base.util.ResultCallback;

class RecordPurchaseCallback implements ResultCallback<Boolean> {

    final InAppOfferManager owner;

    RecordPurchaseCallback(InAppOfferManager owner) {
        this.owner = owner;
    }


    @Override
    public void onSuccess(Boolean result) {
        Logger.log(InAppOfferManager.TAG, new Object[]{"RECORD PURCHASE COMPLETED"});
    }

    @Override
    public void onFailure() {
        Logger.log(InAppOfferManager.TAG, new Object[]{"RECORD PURCHASE FAILED"});
    }


}
