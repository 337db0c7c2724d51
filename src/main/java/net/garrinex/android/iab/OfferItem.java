/*
 * Holds one item of an offer: issue number, release year, bundle name, series, minimum app
 * version, ISBN, item group, start date and a GuiInfo. It is built from JSON or from setters,
 * written to a database row and to a Parcel, and rebuilt from a Parcel. Offer reads its year,
 * issue number and group to order offers, and matches items by bundle name in updateFrom.
 */
package net.garrinex.android.iab;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import garrinex.client.Logger;

public class OfferItem implements BaseColumns, Parcelable {

    public enum ItemGroup {
        MAGAZINE, SPECIAL, BOOK
    }

    public static final Creator<OfferItem> CREATOR = new OfferItemCreator();

    private final static String logTag = OfferItem.class.getCanonicalName();

    private GuiInfo guiInfo;
    private int issueNumber;
    private int releaseYear;
    private String bundleName;
    private String itemSeries;
    private String minAppVersion;

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    /**
     * Optional, because the JSON constructor reads it with optString, so an item without this key
     * still parses.
     */
    private String isbn;
    private ItemGroup itemGroup;

    private Date startDate;

    public void setGuiInfo(GuiInfo guiInfo) {
        this.guiInfo = guiInfo;
    }

    public void setReleaseYear(int releaseYear) {
        this.releaseYear = releaseYear;
    }

    public void setItemSeries(String itemSeries) {
        this.itemSeries = itemSeries;
    }

    public void setMinAppVersion(String minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public String getBundleName() {
        return bundleName;
    }

    public GuiInfo getGuiInfo() {
        return guiInfo;
    }

    public int getIssueNumber() {
        return issueNumber;
    }

    public ItemGroup getItemGroup() {
        return itemGroup;
    }

    public String getItemSeries() {
        return itemSeries;
    }

    public String getMinAppVersion() {
        return minAppVersion;
    }

    public int getReleaseYear() {
        return releaseYear;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Writes the start date as epoch milliseconds and the group as its enum name, so startDate and
     * itemGroup must both be non-null here.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ISSUE_NUMBER", issueNumber);
        contentValues.put("RELEASE_YEAR", releaseYear);
        contentValues.put("ITEM_GROUP", itemGroup.name());
        contentValues.put("BUNDLE_NAME", bundleName);
        contentValues.put("MIN_APP_VERSION", minAppVersion);
        contentValues.put("ITEM_SERIES", itemSeries);
        contentValues.put("ISBN", isbn);
        contentValues.put("START_DATE", startDate.getTime());
        return contentValues;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Produces only the bundle name. A JSONException is logged, and the object built so far is
     * returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bundleName", bundleName);

        } catch (JSONException e) {
            Log.d(logTag, "Error creating JSON representation");
        }
        return jsonObject.toString();
    }

    /**
     * Order must match the Parcel constructor field for field. The date travels as a long and is
     * rebuilt with new Date.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.guiInfo, flags);
        out.writeInt(this.releaseYear);
        out.writeInt(this.issueNumber);
        out.writeString(this.bundleName);
        out.writeString(this.minAppVersion);
        out.writeString(this.itemSeries);
        out.writeString(this.itemGroup.name());
        out.writeString(this.isbn);
        out.writeLong(startDate.getTime());
    }

    protected OfferItem(Parcel in) {
        this.guiInfo = in.readParcelable(GuiInfo.class.getClassLoader());
        this.releaseYear = in.readInt();
        this.issueNumber = in.readInt();
        this.bundleName = in.readString();
        this.minAppVersion = in.readString();
        this.itemSeries = in.readString();
        // valueOf throws if the name read back matches no ItemGroup constant.
        this.itemGroup = ItemGroup.valueOf(in.readString());
        this.isbn = in.readString();
        this.startDate = new Date(in.readLong());
    }

    public void setItemGroup(ItemGroup itemGroup) {
        this.itemGroup = itemGroup;
    }

    public void setIssueNumber(int issueNumber) {
        this.issueNumber = issueNumber;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Lets callers build an item through the setters, with every field starting as null or 0.
     */
    public OfferItem() {

    }

    /**
     * Every key except iSBN is required and throws JSONException when absent. A malformed
     * startDate is only logged.
     */
    public OfferItem(JSONObject jsonObject) throws JSONException {
        JSONObject jsonGuiInfo = jsonObject.getJSONObject("jsonGuiInfo");
        guiInfo = new GuiInfo(jsonGuiInfo);
        // English upper-casing maps input such as "special" to SPECIAL, whatever the device
        // locale.
        itemGroup = ItemGroup.valueOf(jsonObject.getString("itemGroup").toUpperCase(Locale.ENGLISH));
        releaseYear = jsonObject.getInt("releaseYear");
        issueNumber = jsonObject.getInt("issueNumber");
        bundleName = jsonObject.getString("bundleName");
        minAppVersion = jsonObject.getString("minAppVersion");
        itemSeries = jsonObject.getString("itemSeries");
        isbn = jsonObject.optString("iSBN");
        final String startDateString = jsonObject.getString("startDate");
        try {
            // Expects text such as "2021-03-15 08:30:00" and reads it in the device's default time
            // zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            startDate = sdf.parse(startDateString);
        } catch (ParseException pe) {
            Logger.error(logTag, "could not create date object from String '" + startDateString + "'");
        }
    }

}
