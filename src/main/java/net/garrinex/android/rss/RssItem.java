/*
 * Holds one parsed feed item and lets it travel between Android components as a Parcelable. The
 * feed handler fills it through the String setters, and width, height and guid are parsed from
 * that text into ints. writeToParcel writes the fields in a fixed order. RssItemCreator reads them
 * back in the same order and passes the ints through the same String setters.
 */
package net.garrinex.android.rss;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A DTO for rss feed items.
 */
public class RssItem implements Parcelable {
    private String title;
    private String link;
    private String description;
    private String category;
    private String summary;
    private String content;
    private String pubDate;
    private String enclosureUrl;
    private String author;
    /**
     * 0 until set. setWidth and setHeight parse text and throw NumberFormatException on
     * non-numeric input.
     */
    private int width;
    private int height;
    /**
     * Numeric form of the item's guid (see setGuid), 0 until set.
     */
    private int guid;
    /**
     * The constructor creates it empty, so hasVideo and addMediaItem work on a new item.
     * setMediaItems swaps in another list.
     */
    private ArrayList<RssMediaItem> mediaItems = null;

    public RssItem() {
        mediaItems = new ArrayList<RssMediaItem>();
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getGuid() {
        return guid;
    }

    public void setEnclosureUrl(String url) {
        this.enclosureUrl = url;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(String widthStr) {
        width = Integer.parseInt(widthStr);
    }

    public int getWidth() {
        return width;
    }

    /**
     * True as soon as one media entry has the VIDEO medium. An item without media entries gives
     * false.
     */
    public boolean hasVideo() {
        for (RssMediaItem mi : mediaItems) {
            if (mi.isVideo()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match RssItemCreator.createFromParcel exactly. Adding, removing or
        // moving a field means changing both, or every later field is read from the wrong
        // position.
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeString(summary);
        dest.writeString(pubDate);
        dest.writeString(enclosureUrl);
        dest.writeString(content);
        dest.writeInt(guid);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(author);
        // Each media entry is written through its own writeToParcel, and the list is read back
        // with RssMediaItem.CREATOR.
        dest.writeTypedList(mediaItems);
    }

    /**
     * The Android framework looks up this field by the exact name CREATOR to rebuild items from a
     * Parcel.
     */
    public static final Parcelable.Creator<RssItem> CREATOR = new RssItemCreator();

    /**
     * Stores the given list itself, so later changes to that list show up in this item.
     */
    public void setMediaItems(ArrayList<RssMediaItem> items) {
        this.mediaItems = items;
    }

    public String getContent() {
        return content;
    }

    public String getPubDate() {
        return pubDate;
    }

    /**
     * The guid is kept as an int: integer text parses, so "42" gives 42, and any other text, such as
     * a URL, gives its hash code.
     */
    public void setGuid(String guidStr) {
        try {
            this.guid = Integer.parseInt(guidStr);
        } catch (NumberFormatException e) {
            this.guid = guidStr.hashCode();
        }
    }

    public void setHeight(String heightStr) {
        this.height = Integer.parseInt(heightStr);
    }

    public int getHeight() {
        return height;
    }

    public String getEnclosureUrl() {
        return enclosureUrl;
    }

    public String getLink() {
        return link;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this item.
     */
    public ArrayList<RssMediaItem> getMediaItems() {
        return mediaItems;
    }

    public void addMediaItem(RssMediaItem rssMediaItem) {
        mediaItems.add(rssMediaItem);
    }
}
