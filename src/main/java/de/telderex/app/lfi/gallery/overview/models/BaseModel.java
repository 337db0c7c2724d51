/*
 * Holds the shared state of an overview tile: text, image URL with pixel size, action and target,
 * which subclass constructors fill from JSON. setRandomThumbnail picks one thumbnail. setThumbnail
 * then derives the size from the configured height and the thumbnail's aspect ratio, and builds
 * the URL. writeToParcel and the Parcel constructor must keep the same field order. CREATOR always
 * rebuilds a plain BaseModel, so the json reference and any subclass state are lost.
 */
package de.telderex.app.lfi.gallery.overview.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import garrinex.client.DeviceUtils;

import de.telderex.app.lfi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel implements OverviewItem, Parcelable {

    protected String title;
    protected String description;
    protected String imageUrl;

    protected Integer width;
    protected Integer height;

    protected String baseUrl;

    /**
     * Kept only on the live object; it is never written to the Parcel.
     */
    protected JSONObject json;

    protected String action;
    protected String target;

    protected ItemType itemType;

    /**
     * Tile height in dp; setThumbnail converts it to pixels.
     */
    protected int maxSize;

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public Integer getWidth() {
        return this.width;
    }

    @Override
    public Integer getHeight() {
        return this.height;
    }

    protected String getBaseUrl() {
        return this.baseUrl;
    }

    public String getAction() { return this.action; }

    public String getTarget() { return this.target; }

    /**
     * Subclasses call this first and then fill in the fields. maxSize is the tile height before
     * DeviceUtils.dpToPx scaling.
     */
    public BaseModel(JSONObject json, int maxSize, Context context) {
        this.json = json;

        this.maxSize = maxSize;

        // Prefix for every thumbnail URL built by setThumbnail.
        baseUrl = context.getString(R.string.webfile_base_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);

        // A flag byte comes before each nullable Integer so the reader knows whether an int
        // follows.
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

        dest.writeString(this.baseUrl);
        dest.writeString(this.action);
        dest.writeString(this.target);
        dest.writeInt(this.maxSize);

        // A null itemType is written as an empty string, which the Parcel constructor turns back
        // into null.
        if (this.itemType != null) {
            dest.writeString(this.itemType.name());
        } else {
            dest.writeString("");
        }
    }

    protected void setRandomThumbnail(JSONArray thumbnails) throws JSONException {
        // A null or empty array leaves the image fields unset. The index is floor(random ×
        // length), always 0..length-1; for example, length 3 and random 0.7 give 2.1, so index 2.
        if (thumbnails != null && thumbnails.length() != 0) {
            setThumbnail(thumbnails.getJSONObject((int) (Math.random() * thumbnails.length())));
        }
    }

    public static final Creator<BaseModel> CREATOR = new BaseModelCreator();

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other
     * misaligns every later field.
     */
    protected BaseModel(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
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
        this.baseUrl = in.readString();
        this.action = in.readString();
        this.target = in.readString();
        this.maxSize = in.readInt();

        String name = in.readString();

        if (!"".equals(name)) {
            this.itemType = ItemType.valueOf(name);
        }
    }

    protected void setThumbnail(JSONObject thumbnail) throws JSONException {
            // Height is maxSize converted to pixels; width keeps the thumbnail's aspect ratio. For
            // example, imgsizex 1200, imgsizey 800 and maxSize 150 give 1.5 × 150 = 225 dp before
            // conversion. The float cast avoids integer division, which would turn 1200/800 into
            // 1.
            this.height = DeviceUtils.dpToPx(this.maxSize);
            this.width = DeviceUtils.dpToPx((int) (thumbnail.getInt("imgsizex") / (float) thumbnail.getInt("imgsizey") * this.maxSize));

            // Appends the pixel height after "/y=", the same value stored in height.
            imageUrl = getBaseUrl() + thumbnail.getString("webfile") + "/y=" + this.height;
    }
}
