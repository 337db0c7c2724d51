/*
 * Inventory query handler that stores every purchase locally, then asks the server which offers
 * belong to the purchased SKUs. The request URL carries device info, a JSON array of the SKUs and,
 * when a user is saved, that user, each URL-encoded. The server's reply goes through
 * OffersCallback, which validates it before it reaches this sender's callback.
 */
package net.garrinex.android.iab;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import garrinex.client.DeviceInfo;
import garrinex.client.ResponseCallback;

import net.garrinex.android.iab.util.IabHelper;
import net.garrinex.android.iab.util.IabResult;
import net.garrinex.android.iab.util.Inventory;
import net.garrinex.android.iab.util.Purchase;

import org.json.JSONArray;

class PurchasedOffersSender implements IabHelper.QueryInventoryListener {

    final InAppOfferManager owner;
    final ResponseCallback callback;

    PurchasedOffersSender(InAppOfferManager owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (result.getResponse() == 0) {
            PurchaseStore.insertAll(inventory.getAllPurchases(), owner.context);

            // This local shadows the callback field, so the field is reached below as
            // this.callback.
            final OffersCallback callback = new OffersCallback(this);
            final List<Purchase> ids = inventory.getAllPurchases();
            final JSONArray array = new JSONArray();

            for (Purchase id : ids) {
                // Example: SKUs a and b give the array ["a","b"], sent as
                // offerIds=%5B%22a%22%2C%22b%22%5D.
                array.put(id.getSku());
            }

            try {
                final StringBuilder url = new StringBuilder(InAppOfferManager.getBaseUrl(owner.context));

                url.append("offer/purchasedOffer.json");
                url.append("?deviceInfo=");
                url.append(URLEncoder.encode(DeviceInfo.getInstance(owner.context).toJson(), "UTF-8"));
                url.append("&offerIds=");
                url.append(URLEncoder.encode(array.toString(), "UTF-8"));

                final UserInfo user = UserStore.loadUser(owner.context);
                if (user != null) {
                    url.append("&user=");
                    url.append(URLEncoder.encode(user.toJson(), "UTF-8"));
                }

                new OffersRequest(callback, false, InAppOfferManager.headers).execute(url.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                this.callback.onError();
            }
        } else
            this.callback.onError();
    }
}
