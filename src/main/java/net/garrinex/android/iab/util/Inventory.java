package net.garrinex.android.iab.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the store reported: the owned purchases and the details (prices) of the queried SKUs, both
 * by SKU.
 */
public class Inventory {
    Map<String, Purchase> purchases = new HashMap<>();
    Map<String, SkuDetails> skuDetails = new HashMap<>();

    Inventory() {
    }

    /** @return the details of the SKU, or null if the store gave none */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases.values());
    }
}
