package de.telderex.app.lfi.magazine;

import lib.core.common.util.Callback;
import lib.core.common.util.Logger;

import java.util.List;

import net.garrinex.android.iab.Offer;

class RestoreOffersCallback implements Callback<List<Offer>> {

    final MagazineActivity activity;

    RestoreOffersCallback(MagazineActivity activity) {
        this.activity = activity;
    }

    /**
     * Both fragments receive the same offer list.
     */
    @Override
    public void onSuccess(List<Offer> offers) {
        activity.magazineFragment.refreshPurchasedOffers(offers);
        activity.submenuFragment.refreshPurchasedOffers(offers);
    }

    @Override
    public void onFailure() {
        activity.magazineFragment.onShown();
        activity.submenuFragment.hideProgress();
        activity.showRestoreErrorDialog();
        Logger.error(MagazineActivity.TAG, "restore failed");
    }

}
