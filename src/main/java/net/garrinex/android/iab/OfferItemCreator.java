/*
 * Parcelable creator that rebuilds OfferItem objects through OfferItem's Parcel constructor and
 * allocates typed OfferItem arrays.
 */
package net.garrinex.android.iab;

import android.os.Parcel;
import android.os.Parcelable;

final class OfferItemCreator implements Parcelable.Creator<OfferItem> {

    @Override
    public OfferItem createFromParcel(Parcel parcel) {
        return new OfferItem(parcel);
    }

    @Override
    public OfferItem[] newArray(int i) {
        return new OfferItem[i];
    }
}
