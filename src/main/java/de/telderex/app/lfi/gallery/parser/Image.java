/*
 * Parcelable url plus pixel width and height, used on its own and as the base of GalleryImage.
 */
package de.telderex.app.lfi.gallery.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
    private String url;
    private int width;
    private int height;

    @Override
    public int describeContents() {
        return 0;
    }

    public Image() {
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    /**
     * Reads url, width and height in the order writeToParcel writes them. GalleryImage's
     * constructor relies on this to find its own fields right after them.
     */
    protected Image(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * GalleryImage uses this creator to restore its nested image from the same parcel.
     */
    public static final Creator<Image> CREATOR = new ImageCreator();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
        out.writeInt(width);
        out.writeInt(height);
    }
}
