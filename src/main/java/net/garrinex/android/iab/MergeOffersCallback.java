/*
 * Response handler that drops from a local offer list every entry whose product identifier also
 * appears in a freshly fetched list, then continues the manager's offer load for the user with
 * what remains. On error the list is passed on unchanged, so the load proceeds either way.
 */
package net.garrinex.android.iab;

import java.util.ArrayList;
import java.util.List;

import garrinex.client.ResponseCallback;

class MergeOffersCallback implements ResponseCallback<List<Offer>> {

    final InAppOfferManager owner;
    final List offers;
    final UserInfo user;
    final OfferLoadListener listener;


    MergeOffersCallback(InAppOfferManager owner, List offers, UserInfo user, OfferLoadListener listener) {
        this.owner = owner;
        this.offers = offers;
        this.user = user;
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<Offer> newList) {
        final List<Offer> removeList = new ArrayList<>();

        for (Offer newOffer : newList) {
            for (Offer oldOffer : (List<Offer>) offers) {
                if (oldOffer.getProductIdentifier().equals(newOffer.getProductIdentifier()))
                    removeList.add(oldOffer);
            }
        }

        // Removing after the loops avoids changing the list while iterating it; e.g. fetched [A]
        // and local [A, B] leaves [B].
        offers.removeAll(removeList);

        owner.loadOfferInternal(user, listener, offers);
    }

    @Override
    public void onError() {
        owner.loadOfferInternal(user, listener, offers);
    }
}
