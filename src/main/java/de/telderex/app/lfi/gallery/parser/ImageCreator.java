package de.telderex.app.lfi.gallery.parser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Package-private and reached through Image.CREATOR, which readTypedList and Parcel arrays
 * use.
 */
final class ImageCreator implements Parcelable.Creator<Image> {

    @Override
    public Image createFromParcel(Parcel in) {
        return new Image(in);
    }

    @Override
    public Image[] newArray(int size) {
        return new Image[size];
    }
}
