/*
 * Fixed tile that opens the upload screen: no text, a drawable as its image, a 420 × 420 size and
 * a "showUpload" action. The getters return constants and ignore the fields. The constructor
 * copies those constants into the fields, which exist only to be written to and read from a
 * Parcel.
 */
package de.telderex.app.lfi.gallery.overview.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.telderex.app.lfi.R;

public class UploadTile implements OverviewItem {
    private String title;
    private String subtitle;
    private String imageUrl;

    private Integer width;
    private Integer height;

    private ItemType itemType;

    private String target;
    private String action;

    public UploadTile() {
        this.title = "";
        this.subtitle = "";

        // Calls the getters so the fields hold the same constants a Parcel will carry.
        this.imageUrl = this.getImageUrl();
        // Fixed pixel size, not run through dpToPx like BaseModel tiles.
        this.width = 420;
        this.height = this.width;

        this.itemType = this.getItemType();
        this.target = this.getTarget();
        this.action = this.getAction();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getImageUrl() {
        // Resource URI built from the drawable's generated id.
        return "android.resource://de.telderex.app.lfi/" + R.drawable.gallery_upload_tile;
    }

    @Override
    public Integer getWidth() {
        return 420;
    }

    @Override
    public Integer getHeight() {
        return 420;
    }

    @Override
    public String getAction() {
        return "showUpload";
    }

    @Override
    public String getTarget() {
        return "";
    }


    public ItemType getItemType() {
        return ItemType.CUSTOM;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout differs from BaseModel's, so only the Parcel constructor below can read it back,
     * and the two must keep the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.imageUrl);

        if (this.width == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.width);
        }

        if (this.height == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.height);
        }

        // The constructor sets CUSTOM, and this enum's toString is its name, which valueOf reads
        // back.
        dest.writeString(this.itemType.toString());
        dest.writeString(this.target);
        dest.writeString(this.action);
    }

    protected UploadTile(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.imageUrl = in.readString();
        if (in.readByte() == 0) {
            this.width = null;
        } else {
            this.width = in.readInt();
        }
        if (in.readByte() == 0) {
            this.height = null;
        } else {
            this.height = in.readInt();
        }

        // valueOf throws on an empty or unknown name, unlike BaseModel, which accepts an empty
        // string.
        this.itemType = ItemType.valueOf(in.readString());
        this.target = in.readString();
        this.action = in.readString();
    }

    public static final Parcelable.Creator<UploadTile> CREATOR = new UploadTileCreator();
}
