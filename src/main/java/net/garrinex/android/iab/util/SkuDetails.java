package net.garrinex.android.iab.util;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's details of one SKU (JSON with productId, type, price, title, description). Two
 * details are equal when their JSON is.
 */
public class SkuDetails implements Parcelable {
    String sku;
    String price;
    String json;

    public SkuDetails(String json) throws JSONException {
        this.json = json;
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        price = o.optString("price");
    }

    SkuDetails(Parcel in) {
        sku = in.readString();
        price = in.readString();
        json = in.readString();
    }

    public String getPrice() {
        return price;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SkuDetails && json.equals(((SkuDetails) o).json);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeString(price);
        dest.writeString(json);
    }

    public static final Parcelable.Creator<SkuDetails> CREATOR = new Parcelable.Creator<SkuDetails>() {
        @Override
        public SkuDetails createFromParcel(Parcel in) {
            return new SkuDetails(in);
        }

        @Override
        public SkuDetails[] newArray(int size) {
            return new SkuDetails[size];
        }
    };
}
