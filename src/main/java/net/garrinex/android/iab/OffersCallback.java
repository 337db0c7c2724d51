/*
 * Forwards a fetched offer list to the sender's callback only if the manager's validateOffers
 * accepts it; a rejected list and a request error both reach the callback's onError.
 */
package net.garrinex.android.iab;

import java.util.List;

import garrinex.client.ResponseCallback;

class OffersCallback implements ResponseCallback<List<Offer>> {

    final PurchasedOffersSender owner;

    OffersCallback(PurchasedOffersSender owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<Offer> result) {
        if (owner.owner.validateOffers(result))
            owner.callback.onSuccess(result);
        else
            owner.callback.onError();
    }

    @Override
    public void onError() {
        owner.callback.onError();
    }
}
