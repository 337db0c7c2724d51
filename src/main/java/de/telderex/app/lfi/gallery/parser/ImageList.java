/*
 * Parcelable list of GalleryImage entries plus title, type and source strings; both parsers fill
 * it through addImage.
 */
package de.telderex.app.lfi.gallery.parser;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of gallery images.
 */
public class ImageList implements Parcelable {
    /**
     * type and source have no setter; only the Parcel constructor assigns them.
     */
    private String type;
    private String source;
    private String title;

    private ArrayList<GalleryImage> images = new ArrayList<>();

    public ImageList() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageCount() {
        return images.size();
    }

    /**
     * Returns the backing list itself, so any change the caller makes changes this list.
     */
    public List<GalleryImage> getImages() {
        return images;
    }

    public void addImage(GalleryImage img) {
        this.images.add(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type);
        out.writeString(source);
        out.writeString(title);
        // Each entry is written through GalleryImage.writeToParcel, and the constructor reads them
        // back with GalleryImage.CREATOR in the same field order.
        out.writeTypedList(images);
    }

    public static final Parcelable.Creator<ImageList> CREATOR = new ImageListCreator();

    ImageList(Parcel in) {
        type = in.readString();
        source = in.readString();
        title = in.readString();
        in.readTypedList(images, GalleryImage.CREATOR);
    }
}
