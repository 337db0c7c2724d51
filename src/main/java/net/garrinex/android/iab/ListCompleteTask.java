package net.garrinex.android.iab;

/**
 * Reports the failed load before delivering, so onOffersFailed comes before onOffers.
 */
class ListCompleteTask implements Runnable {

    final OffersMergeCallback task;

    ListCompleteTask(OffersMergeCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onOffersFailed();
        task.listener.onOffers(task.offers);
    }
}
