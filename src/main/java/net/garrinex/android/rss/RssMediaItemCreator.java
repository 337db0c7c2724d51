/*
 * Rebuilds an RssMediaItem from a Parcel in the order RssMediaItem.writeToParcel wrote it: url,
 * width, height, medium name, type, title, thumbnail, credits.
 */
package net.garrinex.android.rss;

import android.os.Parcel;
import android.os.Parcelable;

import garrinex.client.Logger;

import java.util.ArrayList;

final class RssMediaItemCreator implements Parcelable.Creator<RssMediaItem> {
    @Override
    public RssMediaItem createFromParcel(Parcel source) {
        String url = source.readString();
        int width = source.readInt();
        int height = source.readInt();

        // Stays null when the name was null or is not a Medium constant. Unlike the feed handler,
        // this reader has no IMAGE default.
        RssMediaItem.Medium medium = null;
        String mediumStr = source.readString();
        if (mediumStr != null) {
            try {
                medium = RssMediaItem.Medium.valueOf(mediumStr);
            } catch (IllegalArgumentException e) {
                Logger.warn(
                    RssMediaItem.TAG,
                    mediumStr,
                    " is no valid RssMediaItem.Medium enum"
                );
            }
        }

        RssMediaItem item = new RssMediaItem(url, width, height, medium);
        item.type = source.readString();
        item.title = source.readString();
        // The thumbnail class's loader lets the Parcel find the class named in the data, along
        // with its CREATOR.
        item.thumbnail = source.readParcelable(
            RssMediaItemThumbnail.class.getClassLoader()
        );

        ArrayList<RssMediaItemCredit> credits
                = new ArrayList<RssMediaItemCredit>();
        source.readTypedList(credits, RssMediaItemCredit.CREATOR);
        // Replaces the empty list the field starts with.
        item.credits = credits;
        return item;
    }

    @Override
    public RssMediaItem[] newArray(int size) {
        return new RssMediaItem[size];
    }
}
