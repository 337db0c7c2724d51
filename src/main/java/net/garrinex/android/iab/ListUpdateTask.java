/*
 * Runnable for the offer-load error path: reports the cached offers to the listener with a null
 * inventory.
 */
package net.garrinex.android.iab;

class ListUpdateTask implements Runnable {

    final OffersMergeCallback task;

    ListUpdateTask(OffersMergeCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onOffersAndInventory(task.offers, null);
    }
}
