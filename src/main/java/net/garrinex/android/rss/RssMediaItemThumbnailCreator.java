/*
 * Rebuilds an RssMediaItemThumbnail from a Parcel by reading url, width and height in that order.
 */
package net.garrinex.android.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class RssMediaItemThumbnailCreator
        implements Parcelable.Creator<RssMediaItemThumbnail> {
    @Override
    public RssMediaItemThumbnail createFromParcel(Parcel source) {
        // RssMediaItemThumbnail must write these same three values in this order, or the URL and
        // sizes come back wrong.
        String url = source.readString();
        int width = source.readInt();
        int height = source.readInt();
        return new RssMediaItemThumbnail(url, width, height);
    }

    @Override
    public RssMediaItemThumbnail[] newArray(int size) {
        return new RssMediaItemThumbnail[size];
    }
}
