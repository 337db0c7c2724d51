/*
 * Holds one media entry of a feed item and makes it Parcelable. An entry has a URL, size, medium,
 * type, title, an optional thumbnail and a list of credits. Fields are public and are set directly
 * by the feed handler and by RssMediaItemCreator.
 */
package net.garrinex.android.rss;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RssMediaItem implements Parcelable {
    public enum Medium {
        IMAGE, AUDIO, VIDEO, DOCUMENT, EXECUTABLE
    }

    /**
     * Shared with RssMediaItemCreator for its log messages.
     */
    static final String TAG = RssMediaItem.class.getName();

    public String url;
    public RssMediaItemThumbnail thumbnail;
    public Medium medium;
    public String type;
    /**
     * -1 when the feed gave no value for this dimension.
     */
    public int height;
    public int width;
    public ArrayList<RssMediaItemCredit> credits = new ArrayList<RssMediaItemCredit>();

    public String title;

    public RssMediaItem(String url, int width, int height, Medium medium) {
        this.url = url;
        this.medium = medium;
        this.height = height;
        this.width = width;
    }

    public void addCredit(RssMediaItemCredit rssMediaItemCredit) {
        credits.add(rssMediaItemCredit);
    }

    /**
     * A null medium, as read back from an unknown name, counts as not video.
     */
    public boolean isVideo() {
        return this.medium == Medium.VIDEO;
    }

    @Override public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order RssMediaItemCreator reads them, so the two methods must change
        // together.
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        // The medium goes out as its enum name, which RssMediaItemCreator turns back with valueOf;
        // a null medium goes out as null and is read back as null.
        dest.writeString(medium != null ? medium.name() : null);
        dest.writeString(type);
        dest.writeString(title);
        // writeParcelable records the thumbnail's class along with its data and accepts null, so
        // an entry without a thumbnail survives the round trip.
        dest.writeParcelable(thumbnail, 0);
        dest.writeTypedList(credits);
    }

    public static final Parcelable.Creator<RssMediaItem> CREATOR = new RssMediaItemCreator();
}
