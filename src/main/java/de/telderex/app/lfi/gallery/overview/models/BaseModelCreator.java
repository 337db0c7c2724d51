/*
 * Parcelable factory for BaseModel: rebuilds instances through the protected Parcel constructor
 * and allocates typed arrays.
 */
package de.telderex.app.lfi.gallery.overview.models;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseModelCreator implements Parcelable.Creator<BaseModel> {

    @Override
    public BaseModel createFromParcel(Parcel in) {
        return new BaseModel(in);
    }

    @Override
    public BaseModel[] newArray(int size) {
        return new BaseModel[size];
    }

}
