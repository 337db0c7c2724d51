/*
 * Runs helper.queryInventory, then posts the result and inventory through the handler to its
 * single listener via ListenerNotifier. A thrown IabException replaces the success result and
 * leaves the inventory null.
 */
package net.garrinex.android.iab.util;

import android.os.Handler;

import java.util.List;

class InventoryRefreshRunnable implements Runnable {


    final IabHelper helper;
    final boolean queryDetails;
    final List skus;
    final Handler handler;
    final IabHelper.QueryInventoryListener listener;


    InventoryRefreshRunnable(IabHelper helper, boolean queryDetails, List skus, Handler handler, IabHelper.QueryInventoryListener listener) {

        this.helper = helper;
        this.queryDetails = queryDetails;
        this.skus = skus;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        IabResult result = new IabResult(0, "Inventory refresh successful.");
        Inventory i = null;
        try {
            i = helper.queryInventory(queryDetails, skus);
        } catch (IabException ex) {
            result = ex.getResult();
        }

        // endAsyncOperation runs before the post, so the helper is freed before the listener is
        // called.
        helper.endAsyncOperation();

        handler.post(new ListenerNotifier(this, result, i));
    }
}
