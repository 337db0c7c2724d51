/*
 * Inventory query handler that collects the locally known offers for purchases whose state is not
 * 0, deleting each matched purchase from the local store, and passes the list to the callback. A
 * non-zero response code from the query goes to onError instead.
 */
package net.garrinex.android.iab;

import java.util.ArrayList;
import java.util.List;

import garrinex.client.ResponseCallback;

import net.garrinex.android.iab.util.IabHelper;
import net.garrinex.android.iab.util.IabResult;
import net.garrinex.android.iab.util.Inventory;
import net.garrinex.android.iab.util.Purchase;

class PurchaseInventoryListener implements IabHelper.QueryInventoryListener {

    final InAppOfferManager owner;
    final ResponseCallback callback;

    PurchaseInventoryListener(InAppOfferManager owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        final List<Offer> offers = new ArrayList<>();

        if (result.getResponse() == 0) {
            final List<Purchase> purchases = inventory.getAllPurchases();

            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() != 0) {
                    // A purchase whose SKU has no local offer is skipped and stays in the store.
                    final Offer offer = OfferDao.getOfferBySku(purchase.getSku(), owner.context);
                    if (offer != null) {
                        offers.add(offer);
                        PurchaseStore.deletePurchase(purchase, owner.context);
                    }
                }
            }
            // An empty list is still delivered through onSuccess when nothing matches.
            callback.onSuccess(offers);
        } else
            callback.onError();
    }
}
