/*
 * Parcelable creator that rebuilds Offer objects through Offer's Parcel constructor and allocates
 * typed Offer arrays.
 */
package net.garrinex.android.iab;

import android.os.Parcel;
import android.os.Parcelable;

final class OfferCreator implements Parcelable.Creator<Offer> {
    @Override
    public Offer createFromParcel(Parcel parcel) {
        return new Offer(parcel);
    }

    @Override
    public Offer[] newArray(int i) {
        return new Offer[i];
    }
}
