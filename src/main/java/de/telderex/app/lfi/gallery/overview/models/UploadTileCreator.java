/*
 * Parcelable factory for UploadTile: rebuilds instances through the protected Parcel constructor
 * and allocates typed arrays.
 */
package de.telderex.app.lfi.gallery.overview.models;

import android.os.Parcel;
import android.os.Parcelable;

final class UploadTileCreator implements Parcelable.Creator<UploadTile> {

    @Override
    public UploadTile createFromParcel(Parcel in) {
        return new UploadTile(in);
    }

    @Override
    public UploadTile[] newArray(int size) {
        return new UploadTile[size];
    }

}
