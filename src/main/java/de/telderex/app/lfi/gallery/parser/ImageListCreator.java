/*
 * Parcelable creator behind ImageList.CREATOR; it rebuilds a list through the package-private
 * Parcel constructor.
 */
package de.telderex.app.lfi.gallery.parser;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageListCreator implements Parcelable.Creator<ImageList> {

    @Override
    public ImageList createFromParcel(Parcel in) {
        return new ImageList(in);
    }

    @Override
    public ImageList[] newArray(int size) {
        return new ImageList[size];
    }

}
