/*
 * Stand-in for the app store's in-app billing service (the store app that IabHelper would bind, with
 * its purchase screen). Billing is available and nothing is owned. The store knows the prices of the
 * app's paid products from its data file stubs/store/prices.json (SKU -> price, on the class path of the
 * tests and the start); every purchase ends as cancelled by the user. Only a test's own call (grant) lets
 * one purchase of a SKU go through.
 */
package net.garrinex.android.iab.store;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BillingService {
    private static final Map<String, String> prices = new HashMap<>();
    private static final Set<String> granted = new HashSet<>();
    private static final List<String[]> owned = new ArrayList<>();

    static {
        reset();
    }

    private BillingService() {
    }

    /** @return 0: billing is supported */
    public static int isBillingSupported(String packageName, String itemType) {
        return 0;
    }

    /** @return the details JSON of each given SKU that has a price */
    public static synchronized List<String> getSkuDetails(String itemType, List<String> skus) throws JSONException {
        List<String> details = new ArrayList<>();
        for (String sku : skus) {
            if (prices.containsKey(sku)) {
                details.add(new JSONObject().put("productId", sku).put("type", itemType)
                        .put("price", prices.get(sku)).put("title", sku).put("description", sku).toString());
            }
        }
        return details;
    }

    /** @return the owned purchases as {purchase JSON, signature} */
    public static synchronized List<String[]> getPurchases(String itemType) {
        return new ArrayList<>(owned);
    }

    /** @return the purchase as {purchase JSON, signature}, or null when the user cancelled it */
    public static synchronized String[] buy(String packageName, String sku, String itemType, String payload)
            throws JSONException {
        if (!granted.remove(sku)) {
            return null;
        }
        String json = new JSONObject().put("orderId", "store." + UUID.randomUUID()).put("packageName", packageName)
                .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("developerPayload", payload).put("purchaseToken", UUID.randomUUID().toString()).toString();
        String[] purchase = {json, "stand-in"};
        owned.add(purchase);
        return purchase;
    }

    /** Tests only: the next purchase of the SKU goes through. */
    public static synchronized void grant(String sku) {
        granted.add(sku);
    }

    /** Tests only: back to the defaults (the prices of the data file, nothing owned or granted). */
    public static synchronized void reset() {
        prices.clear();
        granted.clear();
        owned.clear();
        try (InputStream in = BillingService.class.getResourceAsStream("/stubs/store/prices.json")) {
            if (in == null) {
                return;
            }
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> skus = data.keys(); skus.hasNext(); ) {
                String sku = skus.next();
                prices.put(sku, data.getString(sku));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stubs/store/prices.json", e);
        }
    }
}
