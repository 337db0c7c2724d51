package net.garrinex.android.rss;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A DTO for a single media:thumbnail element; width and height are -1 when the feed omits them.
 */
public class RssMediaItemThumbnail implements Parcelable {
    public String url;
    public int width;
    public int height;

    public RssMediaItemThumbnail(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override public int describeContents() { return 0; }

    /**
     * Order must match RssMediaItemThumbnailCreator: url, width, height.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Parcelable.Creator<RssMediaItemThumbnail> CREATOR
            = new RssMediaItemThumbnailCreator();
}
