package net.garrinex.android.iab;

import java.util.List;

import net.garrinex.android.iab.util.Inventory;

/**
 * onStart and onEnd bracket a refresh. The other two deliver the loaded offers, and the second
 * also delivers the inventory.
 */
abstract public class OfferListener2 {
    /** Called when a refresh has started. */
    abstract public void onStart();

    /** Called when a list of available offers for purchase has been loaded.
     * @param offers   The contacted iab-server has answered with these available offers.
     */
    abstract public void onOffers(List<Offer> offers);

    /** Called when a list of available offers for purchase and the inventory have been loaded.
     * @param offers   The contacted iab-server has answered with these available offers.
     * @param inventory   The loaded inventory.
     */
    abstract public void onOffersAndInventory(List<Offer> offers, Inventory inventory);

    /** Called when a refresh has finished. */
    abstract public void onEnd();
}
