package net.garrinex.android.iab;

import java.util.ArrayList;
import java.util.List;

import common.client.core.util.ResultCallback;

/**
 * Drops cached offers that the new list supersedes, then loads offers from what remains.
 */
class MergeOffersCallback implements ResultCallback<List<Offer>> {

    final InAppOfferManager owner;
    final List offers;
    final UserInfo user;
    final OffersListener listener;


    MergeOffersCallback(InAppOfferManager owner, List offers, UserInfo user, OffersListener listener) {
        this.owner = owner;
        this.offers = offers;
        this.user = user;
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<Offer> newList) {
        final List<Offer> removeList = new ArrayList<>();

        // Match by product identifier, e.g. cached A, B, C and new B leave A, C.
        for (Offer newOffer : newList) {
            for (Offer oldOffer : (List<Offer>) offers) {
                if (oldOffer.getProductIdentifier().equals(newOffer.getProductIdentifier()))
                    removeList.add(oldOffer);
            }
        }

        // Changes the shared offers list in place; every duplicate match is removed.
        offers.removeAll(removeList);

        owner.loadOfferInternal(user, listener, offers);
    }

    @Override
    public void onFailure() {
        owner.loadOfferInternal(user, listener, offers);
    }
}
