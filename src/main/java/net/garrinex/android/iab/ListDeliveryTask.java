package net.garrinex.android.iab;

import java.util.List;

/**
 * Runnable that passes the offer list captured at construction to the listener's onOffers when
 * run, so delivery can be queued on a Handler.
 */
class ListDeliveryTask implements Runnable {

    final InAppOfferManager owner;
    final OfferLoadListener listener;
    final List offers;

    ListDeliveryTask(InAppOfferManager owner, OfferLoadListener listener, List offers) {
        this.owner = owner;
        this.listener = listener;
        this.offers = offers;
    }

    @Override
    public void run() {
        listener.onOffers(offers);
    }
}
