/*
 * Holds the text of one credit element of a media entry. It writes that text to a Parcel as a
 * single string, which RssMediaItemCreditCreator reads back.
 */
package net.garrinex.android.rss;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A DTO for a single media:credit element
 */
public class RssMediaItemCredit implements Parcelable {
    /**
     * Element text as the feed handler passes it, untrimmed.
     */
    public String name;

    public RssMediaItemCredit(String name) {
        this.name = name;
    }

    @Override public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Parcelable.Creator<RssMediaItemCredit> CREATOR
            = new RssMediaItemCreditCreator();
}
