/*
 * Reacts to a billing result for one magazine item. On success it marks the item purchased and
 * swaps the buy layout for the load layout so the issue can be downloaded. On failure it sets the
 * item back to purchasable and leaves the views unchanged.
 */
package de.telderex.app.lfi.magazine;

import android.view.View;

import net.garrinex.android.iab.BillingListener;
import net.garrinex.android.iab.util.IabResult;

class PurchaseListener implements BillingListener {
    final MagazinePreviewFragment fragment;
    final MagazineItem item;

    PurchaseListener(MagazinePreviewFragment fragment, MagazineItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onSuccess(IabResult result) {
        item.setState(MagazineItem.PurchaseState.PURCHASED);
        fragment.binding.previewBuyLayout.setVisibility(View.INVISIBLE);
        fragment.binding.previewLoadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(IabResult result) {
        item.setState(MagazineItem.PurchaseState.PURCHASABLE);
    }
}
