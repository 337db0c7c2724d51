/*
 * Runs on the handler's thread and gives each registered listener of the helper the same result
 * and inventory.
 */
package net.garrinex.android.iab.util;

class ListenerDispatchRunnable implements Runnable {


    final InventoryQueryRunnable task;
    final IabResult result;
    final Inventory inventory;

    ListenerDispatchRunnable(InventoryQueryRunnable task, IabResult result, Inventory inventory) {
        this.task = task;
        this.result = result;
        this.inventory = inventory;
    }

    @Override
    public void run() {
        for (IabHelper.QueryInventoryListener listener : task.helper.listeners) {
            listener.onQueryInventoryFinished(result, inventory);
        }

        // Both listener lists are cleared only after dispatch, so each listener hears once per
        // query; endAsyncOperation comes last.
        task.helper.listeners.clear();

        task.helper.pendingListeners.clear();

        task.helper.endAsyncOperation();
    }
}
