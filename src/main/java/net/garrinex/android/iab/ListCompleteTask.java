package net.garrinex.android.iab;

/**
 * Ends loading before delivering, so onEnd comes before onOffers.
 */
class ListCompleteTask implements Runnable {

    final OffersMergeCallback task;

    ListCompleteTask(OffersMergeCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onEnd();
        task.listener.onOffers(task.offers);
    }
}
