package de.telderex.app.lfi.magazine;

import java.util.List;

import net.garrinex.android.iab.Offer;

/**
 * Told when the purchased offers have been (re)loaded, e.g. after a restore (RestoreOffersCallback).
 */
public interface OfferLoadingListener {

    void onOffersLoaded(List<Offer> offers);
}
