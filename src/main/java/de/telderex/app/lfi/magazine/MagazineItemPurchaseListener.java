/*
 * Sets a magazine item's state from a billing outcome: PURCHASED on success, and back to
 * PURCHASABLE on failure. The result argument is never read, so null is accepted.
 */
package de.telderex.app.lfi.magazine;

import net.garrinex.android.iab.BillingListener;
import net.garrinex.android.iab.util.IabResult;

class MagazineItemPurchaseListener implements BillingListener {

    final MagazineItem item;
    final MagazineOverviewFragment owner;

    MagazineItemPurchaseListener(MagazineOverviewFragment owner, MagazineItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSuccess(IabResult iabResult) {
        item.setState(MagazineItem.PurchaseState.PURCHASED);
    }

    @Override
    public void onFailure(IabResult iabResult) {
        item.setState(MagazineItem.PurchaseState.PURCHASABLE);
    }

}
