/*
 * Queries in-app SKU details in batches and posts the merged Inventory and an IabResult through
 * the handler to ListenerDispatchRunnable. The result starts as success and is overwritten by each
 * failing batch, so the last failure wins. Batches that succeed still add their purchases and
 * details.
 */
package net.garrinex.android.iab.util;

import android.os.Handler;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import garrinex.client.Logger;

import org.json.JSONException;

class InventoryQueryRunnable implements Runnable {
    final IabHelper helper;
    final List skus;
    final Handler handler;


    InventoryQueryRunnable(IabHelper helper, List skus, Handler handler) {
        this.helper = helper;
        this.skus = skus;
        this.handler = handler;
    }

    @Override
    public void run() {
        IabResult result = new IabResult(0, "Inventory refresh successful.");

        Inventory inv = new Inventory();
        List<String> toQuery = skus;
        while (toQuery.size() > 0) {
            // query at most 20 SKUs per request
            int numSkusToQuery = Math.min(toQuery.size(), 20);
            List<String> newToQuery = new ArrayList<String>();
            // Example: 45 SKUs run as batches of 20, 20 and 5. The remainder is a subList view of
            // the previous list, so the caller's list must not change structurally while this
            // runs.
            if (numSkusToQuery != toQuery.size()) {
                newToQuery = toQuery.subList(numSkusToQuery, toQuery.size());
            }
            // Taken before toQuery is replaced; an empty skus list skips the loop and posts
            // success with an empty inventory.
            List<String> currentQuery = toQuery.subList(0, numSkusToQuery);
            toQuery = newToQuery;

            try {
                Inventory tmpInv = new Inventory();
                int response = helper.querySkuDetails("inapp", tmpInv, currentQuery);
                if (response == 0) {
                    // Only a zero response merges the batch; a failed batch's partial data is
                    // dropped.
                    inv.purchases.putAll(tmpInv.purchases);
                    inv.skuDetails.putAll(tmpInv.skuDetails);
                } else {
                    result = new IabResult(response, "Error refreshing inventory (querying prices of items).");
                }
            } catch (RemoteException e) {
                // Exceptions do not end the loop, so the remaining batches are still queried.
                result = new IabResult(-1001, "Remote exception while refreshing inventory.");
                Logger.error(helper.logTag, result.getMessage());
            } catch (JSONException e) {
                result = new IabResult(-1002, "Error parsing JSON response while refreshing inventory.");
                Logger.error(helper.logTag, result.getMessage());
            }
        }

        // Posted even when every batch failed, so listeners always get a result with a possibly
        // empty inventory.
        handler.post(new ListenerDispatchRunnable(this, result, inv));
    }
}
