/*
 * Parcelable creator for MagazineItem: it rebuilds an item through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package de.telderex.app.lfi.magazine;

import android.os.Parcel;
import android.os.Parcelable;

final class MagazineItemCreator implements Parcelable.Creator<MagazineItem> {

    @Override
    public MagazineItem createFromParcel(Parcel source) {
        return new MagazineItem (source);
    }

    @Override
    public MagazineItem[] newArray(int size) {
        return new MagazineItem[size];
    }

}
