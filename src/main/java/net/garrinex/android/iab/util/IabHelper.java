package net.garrinex.android.iab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import garrinex.client.Logger;
import net.garrinex.android.iab.store.BillingService;

import org.json.JSONException;

/**
 * Talks to the store's billing service: setup, inventory and SKU-detail queries on worker threads
 * (results on the main thread), and the purchase flow, whose result arrives through
 * {@link #handleActivityResult}. One asynchronous operation runs at a time.
 */
public class IabHelper {

    public interface OnSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    String logTag = "IabHelper";

    final Context context;

    boolean setupDone = false;

    boolean asyncInProgress = false;

    /** the listeners waiting for the running SKU-detail query */
    final List<QueryInventoryListener> listeners = new ArrayList<>();

    /** the SKUs of the running SKU-detail query */
    final List<String> pendingListeners = new ArrayList<>();

    int requestCode;

    OnPurchaseFinishedListener purchaseListener;

    public IabHelper(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Checks the store's billing support; the listener is called on the main thread. */
    public void startSetup(final OnSetupFinishedListener l) {
        new Handler(Looper.getMainLooper()).post(() -> {
            int response = BillingService.isBillingSupported(context.getPackageName(), "inapp");
            setupDone = true;
            l.onSetupFinished(new IabResult(response, response == 0 ? "Setup successful." : "Error checking for billing support."));
        });
    }

    public void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    public boolean isAsyncInProgress() {
        return asyncInProgress;
    }

    synchronized void startAsyncOperation(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation is in progress.");
        }
        asyncInProgress = true;
    }

    synchronized void endAsyncOperation() {
        asyncInProgress = false;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryListener l) {
        checkSetupDone("queryInventory");
        startAsyncOperation("refresh inventory");
        new Thread(new InventoryRefreshRunnable(this, querySkuDetails, moreSkus, new Handler(Looper.getMainLooper()), l)).start();
    }

    public void querySkuDetailsAsync(List<String> skus, QueryInventoryListener l) {
        checkSetupDone("querySkuDetails");
        startAsyncOperation("query sku details");
        listeners.add(l);
        pendingListeners.addAll(skus);
        new Thread(new InventoryQueryRunnable(this, skus, new Handler(Looper.getMainLooper()))).start();
    }

    /** @return true while a SKU-detail query for these SKUs runs */
    public boolean isSkuQueryRunning(List<String> skus) {
        return asyncInProgress && !pendingListeners.isEmpty() && pendingListeners.containsAll(skus);
    }

    public void addInventoryListener(QueryInventoryListener l) {
        listeners.add(l);
    }

    /** The owned purchases and, if asked, the details of the owned SKUs and of moreSkus. */
    Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        checkSetupDone("queryInventory");
        Inventory inv = new Inventory();
        try {
            for (String[] p : BillingService.getPurchases("inapp")) {
                Purchase purchase = new Purchase("inapp", p[0], p[1]);
                inv.purchases.put(purchase.getSku(), purchase);
            }
            if (querySkuDetails) {
                List<String> skus = new ArrayList<>(inv.purchases.keySet());
                if (moreSkus != null) {
                    skus.addAll(moreSkus);
                }
                int response = querySkuDetails("inapp", inv, skus);
                if (response != 0) {
                    throw new IabException(response, "Error refreshing inventory (querying prices of items).");
                }
            }
        } catch (RemoteException e) {
            throw new IabException(-1001, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(-1002, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inv;
    }

    int querySkuDetails(String itemType, Inventory inv, List<String> skus) throws RemoteException, JSONException {
        for (String json : BillingService.getSkuDetails(itemType, skus)) {
            SkuDetails details = new SkuDetails(json);
            inv.skuDetails.put(details.sku, details);
        }
        return 0;
    }

    /** Waits for the result of a purchase with this request code (see handleActivityResult). */
    public void preparePurchaseFlow(int requestCode, OnPurchaseFinishedListener l) {
        checkSetupDone("launchPurchaseFlow");
        startAsyncOperation("launchPurchaseFlow");
        this.requestCode = requestCode;
        this.purchaseListener = l;
    }

    /** Asks the store to sell the SKU; the store's answer comes back as an activity result. */
    public void launchPurchaseFlow(Activity act, String sku, final int requestCode, OnPurchaseFinishedListener l, String extraData) {
        preparePurchaseFlow(requestCode, l);
        final Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        try {
            String[] purchase = BillingService.buy(context.getPackageName(), sku, "inapp", extraData);
            if (purchase != null) {
                resultCode = Activity.RESULT_OK;
                data.putExtra("RESPONSE_CODE", 0);
                data.putExtra("INAPP_PURCHASE_DATA", purchase[0]);
                data.putExtra("INAPP_DATA_SIGNATURE", purchase[1]);
            } else {
                data.putExtra("RESPONSE_CODE", 1);
            }
        } catch (JSONException e) {
            data.putExtra("RESPONSE_CODE", 6);
            resultCode = Activity.RESULT_OK;
        }
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> handleActivityResult(requestCode, code, data));
    }

    /**
     * Ends the purchase flow of this request code and tells its listener the result.
     *
     * @return false if the result belongs to another request
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnPurchaseFinishedListener l = purchaseListener;
        purchaseListener = null;
        endAsyncOperation();
        IabResult result;
        Purchase purchase = null;
        int response = data == null ? 0 : data.getIntExtra("RESPONSE_CODE", 0);
        if (data == null) {
            result = new IabResult(-1002, "Null data in IAB result");
        } else if (resultCode == Activity.RESULT_OK && response == 0) {
            try {
                purchase = new Purchase("inapp", data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
                result = new IabResult(0, "Success");
            } catch (JSONException | NullPointerException e) {
                Logger.error(logTag, "Failed to parse purchase data.");
                result = new IabResult(-1002, "Failed to parse purchase data.");
            }
        } else if (resultCode == Activity.RESULT_OK) {
            result = new IabResult(response, "Problem purchasing item.");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(-1005, "User canceled.");
        } else {
            result = new IabResult(-1006, "Unknown purchase response.");
        }
        l.onPurchaseFinished(result, purchase);
        return true;
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case 0: return "OK";
            case 1: return "User Canceled";
            case 3: return "Billing Unavailable";
            case 4: return "Item unavailable";
            case 5: return "Developer Error";
            case 6: return "Error";
            case 7: return "Item Already Owned";
            case 8: return "Item not owned";
            case -1001: return "Remote exception during initialization";
            case -1002: return "Bad response received";
            case -1005: return "User cancelled";
            case -1006: return "Unknown purchase response";
            default: return "Unknown response " + code;
        }
    }
}
