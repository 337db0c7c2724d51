package net.garrinex.android.iab.util;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its JSON (orderId, packageName, productId, purchaseTime,
 * purchaseState, developerPayload, purchaseToken) and the store's signature.
 */
public class Purchase {
    String itemType;
    String orderId;
    String packageName;
    String sku;
    long purchaseTime;
    int purchaseState;
    String developerPayload;
    String token;
    String originalJson;
    String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    /** The row of the PURCHASE table (DatabaseHelper). */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("ORDER_ID", orderId);
        values.put("PACKAGE_NAME", packageName);
        values.put("SKU", sku);
        values.put("PURCHASE_TIME", purchaseTime);
        values.put("PURCHASE_STATE", purchaseState);
        values.put("DEVELOPER_PAYLOAD", developerPayload);
        values.put("TOKEN", token);
        values.put("SIGNATURE", signature);
        values.put("ORIGINAL_JSON", originalJson);
        return values;
    }
}
