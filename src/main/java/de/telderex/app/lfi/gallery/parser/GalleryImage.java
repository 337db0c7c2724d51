/*
 * Holds one gallery entry: the text fields from the gallery JSON, a webfile id, its own url and
 * size inherited from Image, and a second, nested Image. Both parsers fill the nested Image and
 * the inherited fields separately, so the two can carry different values, as the RSS converter
 * does with thumbnail and full image. Parcelling writes the Image part first, then the subclass
 * fields, then the nested Image.
 */
package de.telderex.app.lfi.gallery.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryImage extends Image {

    private String ownerName;
    private String caption;
    private String name;
    private int webfileId;

    /**
     * Nested image, read by getImageUrl and writeToParcel, so an entry that is shown or parcelled
     * needs it set.
     */
    private Image image;

    public GalleryImage() {
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getCaption() {
        return this.caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWebfileId() {
        return this.webfileId;
    }

    public void setWebfileId(int webfileId) {
        this.webfileId = webfileId;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getImageUrl() {
        return image.getUrl();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(name);
        out.writeString(ownerName);
        out.writeString(caption);
        out.writeInt(webfileId);
        image.writeToParcel(out, flags);
    }

    /**
     * Creator is required with Parcelables. It restores the object from a Parcel.
     */
    public static final Parcelable.Creator<GalleryImage> CREATOR = new GalleryImageCreator();

    /**
     * Reads in exactly the order writeToParcel writes: the Image fields, then name, ownerName,
     * caption and webfileId, then the nested Image.
     */
    GalleryImage(Parcel in) {
        super(in);
        name = in.readString();
        ownerName = in.readString();
        caption = in.readString();
        webfileId = in.readInt();
        image = Image.CREATOR.createFromParcel(in);
    }
}
