package net.garrinex.android.iab;

import java.util.List;

import net.garrinex.android.iab.util.Inventory;

/**
 * Receives the offers loaded for a user. onOffers and onOffersAndInventory deliver the offers, the
 * second together with the inventory; onOffersFailed and onPricesFailed report that the offers or
 * their prices could not be loaded.
 */
abstract public class OfferLoadListener {
    /** Called when the prices of the offers could not be loaded. */
    abstract public void onPricesFailed();

    /** Called when a list of available offers for purchase has been loaded.
     * @param offers   The contacted iab-server has answered with these available offers.
     */
    abstract public void onOffers(List<Offer> offers);

    /** Called when a list of available offers for purchase and the inventory have been loaded.
     * @param offers   The contacted iab-server has answered with these available offers.
     * @param inventory   The loaded inventory.
     */
    abstract public void onOffersAndInventory(List<Offer> offers, Inventory inventory);

    /** Called when the offers could not be loaded; the cached offers may follow. */
    abstract public void onOffersFailed();
}
