package net.garrinex.android.iab;

import java.util.List;

/**
 * Posted Runnable that delivers the offers to the listener.
 */
class ListDeliveryTask implements Runnable {

    final InAppOfferManager owner;
    final OfferListener2 listener;
    final List offers;

    ListDeliveryTask(InAppOfferManager owner, OfferListener2 listener, List offers) {
        this.owner = owner;
        this.listener = listener;
        this.offers = offers;
    }

    @Override
    public void run() {
        listener.onOffers(offers);
    }
}
