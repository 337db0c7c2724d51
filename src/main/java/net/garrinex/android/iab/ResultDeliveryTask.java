/*
 * Runnable that passes a stored ActionResult to a purchase callback's onFailure when run, so a
 * failure can be queued on a Handler.
 */
package net.garrinex.android.iab;

class ResultDeliveryTask implements Runnable {

    final InAppOfferManager owner;
    final PurchaseCallback store;

    final ActionResult result;

    ResultDeliveryTask(InAppOfferManager owner, PurchaseCallback store, ActionResult result) {
        this.owner = owner;
        this.store = store;
        this.result = result;
    }

    @Override
    public void run() {
        store.onFailure(result);
    }
}
