/*
 * Posted back to the handler by InventoryRefreshRunnable; passes that task's result and inventory,
 * which is null if the query threw, to its listener.
 */
package net.garrinex.android.iab.util;

class ListenerNotifier implements Runnable {

    final InventoryRefreshRunnable task;

    final IabResult result;

    final Inventory inventory;

    ListenerNotifier(InventoryRefreshRunnable task, IabResult result, Inventory inventory) {

        this.task = task;
        this.result = result;
        this.inventory = inventory;
    }

    @Override
    public void run() {
        task.listener.onQueryInventoryFinished(result, inventory);
    }
}
