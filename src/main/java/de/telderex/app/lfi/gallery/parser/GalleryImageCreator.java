/*
 * Parcelable creator behind GalleryImage.CREATOR; it rebuilds an entry through the package-private
 * Parcel constructor and sizes typed arrays.
 */
package de.telderex.app.lfi.gallery.parser;

import android.os.Parcel;
import android.os.Parcelable;

final class GalleryImageCreator implements Parcelable.Creator<GalleryImage> {

    @Override
    public GalleryImage createFromParcel(Parcel in) {
        return new GalleryImage(in);
    }

    @Override
    public GalleryImage[] newArray(int size) {
        return new GalleryImage[size];
    }
}
