/*
 * Rebuilds an RssItem from a Parcel by reading the fields in the order RssItem.writeToParcel wrote
 * them.
 */
package net.garrinex.android.rss;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class RssItemCreator implements Parcelable.Creator<RssItem> {
    @Override
    public RssItem createFromParcel(Parcel source) {
        RssItem item = new RssItem();

        item.setTitle(source.readString());
        item.setLink(source.readString());
        item.setDescription(source.readString());
        item.setCategory(source.readString());
        item.setSummary(source.readString());
        item.setPubDate(source.readString());
        item.setEnclosureUrl(source.readString());
        item.setContent(source.readString());
        // The ints are turned back into text so the String setters can be reused, and parsing that
        // text gives back the same number. For example, a hash guid of -17 is written as -17, read
        // as "-17" and parsed back to -17.
        item.setGuid(source.readInt() + "");
        item.setWidth(source.readInt() + "");
        item.setHeight(source.readInt() + "");
        item.setAuthor(source.readString());

        // Media entries are read into a new list that replaces the one the constructor made.
        ArrayList<RssMediaItem> mediaItems = new ArrayList<RssMediaItem>();
        source.readTypedList(mediaItems, RssMediaItem.CREATOR);
        item.setMediaItems(mediaItems);

        return item;
    }

    @Override
    public RssItem[] newArray(int size) {
        return new RssItem[size];
    }
}
