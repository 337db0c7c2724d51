/*
 * Holds display data (a title, a description, a URL, and an image width and height) and converts
 * it between three forms. It can be read from a JSON object at construction, written as a
 * ContentValues row for database storage, or written to and rebuilt from a Parcel for passing
 * between Android components.
 */
package net.garrinex.android.iab;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import org.json.JSONException;
import org.json.JSONObject;

public class GuiInfo implements BaseColumns, Parcelable {

    private String title;
    private String description;
    private String url;

    private int imageWidth;
    private int imageHeight;

    public void setDescription(String Description) {
        this.description = Description;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public String getDescription() {
        return description;
    }


    public int getImageHeight() {
        return imageHeight;
    }


    public int getImageWidth() {
        return imageWidth;
    }


    public String getTitle() {
        return title;
    }


    public String getUrl() {
        return url;
    }


    public GuiInfo() {

    }


    /**
     * Builds a row keyed by upper-case column names; width and height go in as integers, and a
     * null text field is stored as a null value.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues(3);

        values.put("TITLE", title);
        values.put("DESCRIPTION", description);
        values.put("URL", url);
        values.put("IMAGE_HEIGHT", imageHeight);
        values.put("IMAGE_WIDTH", imageWidth);

        return values;
    }


    /**
     * Writes fields in a fixed order that the Parcel constructor reads back in the same order;
     * changing one side alone mixes fields up, e.g. width and height would swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
    }


    /**
     * title, description and url are required, since getString throws JSONException when a key is
     * missing and construction fails; the image sizes are optional and optInt gives 0 when absent
     * or not numeric.
     */
    public GuiInfo(JSONObject guiInfo) throws JSONException {
        title = guiInfo.getString("title");
        description = guiInfo.getString("description");
        url = guiInfo.getString("url");
        imageHeight = guiInfo.optInt("imageHeight");
        imageWidth = guiInfo.optInt("imageWidth");
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * Reads exactly the order writeToParcel writes: three strings, then width, then height.
     */
    protected GuiInfo(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.url = in.readString();
        this.imageWidth = in.readInt();
        this.imageHeight = in.readInt();
    }

    /**
     * Android looks up this static field by name when recreating GuiInfo objects from a Parcel.
     */
    public static final Parcelable.Creator<GuiInfo> CREATOR = new GuiInfoCreator();

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
