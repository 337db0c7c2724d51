/*
 * Handles the result of restoring purchased offers. On success the offer list goes to both the
 * magazine list and the submenu; on error the magazine list is shown again, the restore progress
 * is hidden and an error dialog appears.
 */
package de.telderex.app.lfi.magazine;

import garrinex.client.ResponseCallback;
import garrinex.client.Logger;

import java.util.List;

import net.garrinex.android.iab.Offer;

class RestoreOffersCallback implements ResponseCallback<List<Offer>> {

    final MagazineActivity activity;

    RestoreOffersCallback(MagazineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Offer> offers) {
        activity.magazineFragment.refreshPurchasedOffers(offers);
        activity.submenuFragment.onOffersLoaded(offers);
    }

    @Override
    public void onError() {
        activity.magazineFragment.onShown();
        activity.submenuFragment.hideRestoreProgress();
        activity.showRestoreErrorDialog();
        Logger.error(MagazineActivity.TAG, "restore failed");
    }

}
