/*
 * Merges locally held offers into a list fetched from the server, stores the merged list as the
 * user's offer state on the manager, and reports it to the listener. After that it either requests
 * prices, when billing setup succeeded, or reports the offers with a null inventory. On failure
 * the local list is delivered on the main thread instead.
 */
package net.garrinex.android.iab;

import android.os.Handler;
import android.os.Looper;

import garrinex.client.ResponseCallback;

import java.util.List;

class OffersMergeCallback implements ResponseCallback<List<Offer>> {

    final InAppOfferManager owner;
    final List offers;
    final UserInfo user;
    final OfferLoadListener listener;

    OffersMergeCallback(InAppOfferManager owner, List offers, UserInfo user, OfferLoadListener listener) {
        this.owner = owner;
        this.offers = offers;
        this.user = user;
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<Offer> result) {
        // Each local offer ends up in the result exactly once: a server copy with the same
        // reference name, case ignored, is removed and its data copied into the local object. E.g.
        // server [a, B] and local [b] give [a, b], with b updated.
        for (Offer offerFromCache : (List<Offer>) offers) {
            final Offer offerFromServer;
            {
                Offer tmp = null;
                for (Offer o : result) {
                    if (o.getReferenceName().equalsIgnoreCase(offerFromCache.getReferenceName())) {
                        tmp = o;
                        break;
                    }
                }
                offerFromServer = tmp;
            }
            if (offerFromServer != null) {
                result.remove(offerFromServer); // remove here from result because we add the data object to the list anyway
                offerFromCache.updateFrom(offerFromServer);
            }
            result.add(offerFromCache);
        }

        // State is keyed by username; a new inner state is created on the first load, and its
        // offer list is replaced on every success.
        InAppOfferManager.UserOfferState state = owner.userOffers.get(user.getUsername());
        if (state == null) {
            state = owner.new UserOfferState();
        }
        state.offers = result;
        owner.userOffers.put(user.getUsername(), state);
        // onOffers fires before either branch below, so the listener gets the list before any
        // inventory data.
        listener.onOffers(result);
        if (owner.setupSuccessful) {
            owner.requestOfferPrice(user, result, listener);
        } else {
            listener.onOffersAndInventory(result, null);
        }
    }

    @Override
    public void onError() {
        // Both tasks go to the same main-looper Handler and run in post order: the failure and
        // cached list first, then the list with a null inventory.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ListCompleteTask(this));
        handler.post(new ListUpdateTask(this));

    }
}
