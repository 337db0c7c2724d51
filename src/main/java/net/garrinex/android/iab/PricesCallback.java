/*
 * Receives the billing inventory query made for a set of offers and passes the outcome to an
 * OfferLoadListener. On success, the inventory is cached in the owner's per-user state before the
 * listener gets offers and inventory together. On failure, the message is logged and
 * onPricesFailed is called.
 */
package net.garrinex.android.iab;

import java.util.List;

import garrinex.client.Logger;
import net.garrinex.android.iab.util.IabHelper;
import net.garrinex.android.iab.util.IabResult;
import net.garrinex.android.iab.util.Inventory;

class PricesCallback implements IabHelper.QueryInventoryListener {

    final InAppOfferManager owner;

    final UserInfo user;

    final OfferLoadListener listener;

    final List offers;

    PricesCallback(InAppOfferManager owner, UserInfo user, OfferLoadListener listener, List offers) {
        this.owner = owner;
        this.user = user;
        this.listener = listener;
        this.offers = offers;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {

        if (result.isSuccess()) {
            // Assumes owner.userOffers already holds an entry for this username.
            InAppOfferManager.UserOfferState userCache = owner.userOffers.get(user.getUsername());
            userCache.inventory = inv;
            listener.onOffersAndInventory(offers, inv);
        } else {
            Logger.warn(InAppOfferManager.TAG, "Fetching offer prices failed. ", result.getMessage());
            listener.onPricesFailed();
        }
    }
}
