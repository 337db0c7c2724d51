/*
 * Describes a purchasable in-app offer: a product identifier, reference name, price tier, type, a
 * GuiInfo for display and a list of OfferItem entries. It is read from JSON, written to a database
 * row and to a Parcel, and rebuilt from a Parcel. Offers sort by the newest release year and
 * highest issue number among their items, and further rules order single issues, volumes and
 * subscriptions when those tie. updateFrom merges display and scheduling data from a freshly
 * loaded copy into the existing items, matched by bundle name.
 */
package net.garrinex.android.iab;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Offer implements Comparable, BaseColumns, Parcelable {

    public static final Creator<Offer> CREATOR = new OfferCreator();

    public enum OfferType {
        ISSUE, VOLUME, SUBSCRIPTION, BOOK
    }

    private final static String logTag = Offer.class.getCanonicalName();

    private String productIdentifier;
    /**
     * Package-private, so code in this package reads it directly. updateFrom replaces it by
     * reference instead of copying its fields.
     */
    GuiInfo guiInfo;
    /**
     * Name to identify an offer.
     */
    private String referenceName;
    /**
     * A tier of 0 marks the offer as free. That decides whether PurchaseCheckCallback lets an
     * already owned offer go through the purchase flow again.
     */
    private int priceTier;

    /**
     * Starts as an empty list so the JSON constructor can append to it. setOfferItems and the
     * Parcel constructor replace the list object itself.
     */
    List<OfferItem> offerItems = new ArrayList<OfferItem>();

    /**
     * Must be non-null before toContentValues or writeToParcel, because both call type.name().
     */
    OfferType type;

    public Offer(GuiInfo guiInfo) {
        this.guiInfo = guiInfo;
    }

    /**
     * Year and issue maxima are taken independently, so they may come from different items. For
     * example, items (2019, 12) and (2020, 1) give maxima 2020 and 12. An empty item list counts
     * as year 0, issue 0. Any argument that is not an Offer, including null, compares as 1.
     */
    public int compareTo(Object another) {
        if (another instanceof Offer) {
            Offer otherOffer = (Offer) another;
            int thisMaxYearNumber = 0;
            int thisMaxIssueNumber = 0;
            for (OfferItem offerItem : getOfferItems()) {
                thisMaxYearNumber = Math.max(thisMaxYearNumber, offerItem.getReleaseYear());
                thisMaxIssueNumber = Math.max(thisMaxIssueNumber, offerItem.getIssueNumber());
            }
            int otherMaxYearNumber = 0;
            int otherMaxIssueNumber = 0;
            for (OfferItem offerItem : otherOffer.getOfferItems()) {
                otherMaxYearNumber = Math.max(otherMaxYearNumber, offerItem.getReleaseYear());
                otherMaxIssueNumber = Math.max(otherMaxIssueNumber, offerItem.getIssueNumber());
            }
            if (thisMaxYearNumber == otherMaxYearNumber) {
                if (thisMaxIssueNumber == otherMaxIssueNumber) {
                    // At least one side is not a single issue. A single issue always sorts before
                    // the other offer, a volume sorts before a subscription, and otherwise the
                    // offer with fewer items comes first. For example, a lone 2020 issue 5 against
                    // a 2020 volume holding issues 3, 4 and 5 returns -1.
                    if (!isSingleIssue() || !otherOffer.isSingleIssue()) {
                        if (isSingleIssue()) {
                            return -1;
                        } else if (otherOffer.isSingleIssue()) {
                            return 1;
                        }
                        if (isSubscription() && otherOffer.isVolume()) {
                            return 1;
                        }
                        if (isVolume() && otherOffer.isSubscription()) {
                            return -1;
                        }

                        return getOfferItems().size() > otherOffer.getOfferItems().size()
                                ? 1
                                : getOfferItems().size() >= otherOffer.getOfferItems().size()
                                        ? 0
                                        : -1;
                    } else {
                        // Both are single issues with the same year and number. A magazine issue
                        // sorts before a special issue, and every other pairing is a tie.
                        if (isSpecialIssue()) {
                            if (otherOffer.isMagazineIssue()) {
                                // special issue after magazine of same number
                                return 1;
                            } else {
                                return 0;
                            }
                        } else if (isMagazineIssue()) {
                            if (otherOffer.isSpecialIssue()) {
                                // magazines first, then special issue of same number
                                return -1;
                            } else {
                                return 0;
                            }
                        } else {
                            return 0;
                        }
                    }
                } else {
                    return thisMaxIssueNumber > otherMaxIssueNumber
                            ? 1
                            : thisMaxIssueNumber >= otherMaxIssueNumber
                                    ? 0
                                    : -1;
                }
            } else {
                return thisMaxYearNumber > otherMaxYearNumber
                        ? 1
                        : thisMaxYearNumber >= otherMaxYearNumber
                                ? 0
                                : -1;
            }
        }
        return 1;

    }

    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return this.guiInfo.getTitle();
    }

    public String getDescription() {
        return this.guiInfo.getDescription();
    }

    public GuiInfo getGuiInfo() {
        return this.guiInfo;
    }

    public List<OfferItem> getOfferItems() {
        return offerItems;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public OfferType getType() {
        return type;
    }

    public boolean isBook() {
        return type == OfferType.BOOK;
    }

    public boolean isFree() {
        return priceTier == 0;
    }

    public boolean isSingleIssue() {
        // True only for an ISSUE offer holding exactly one item. An ISSUE offer with several items
        // is treated like any other bundle in compareTo.
        return type == OfferType.ISSUE && getOfferItems().size() == 1;
    }

    public boolean isMagazineIssue() {
        // Reading item 0 relies on isSingleIssue having confirmed there is exactly one item. The
        // && short-circuits otherwise.
        return isSingleIssue() && getOfferItems().get(0).getItemGroup() == OfferItem.ItemGroup.MAGAZINE;
    }

    public boolean isSpecialIssue() {
        return isSingleIssue() && getOfferItems().get(0).getItemGroup() == OfferItem.ItemGroup.SPECIAL;
    }

    public boolean isSubscription() {
        return type == OfferType.SUBSCRIPTION;
    }

    public boolean isVolume() {
        return type == OfferType.VOLUME;
    }

    /**
     * Only the four scalar fields go into the row. guiInfo and offerItems are not part of it.
     */
    public ContentValues toContentValues() {

        ContentValues contentValues = new ContentValues();
        contentValues.put("REFERENCE_NAME", referenceName);
        contentValues.put("PRODUCT_IDENTIFIER", productIdentifier);
        contentValues.put("TYPE", type.name());
        contentValues.put("PRICE_TIER", priceTier);
        return contentValues;
    }

    /**
     * Field order here must match the Parcel constructor exactly, because Parcel data carries no
     * names. A new field must go at the same position in both.
     */
    public void writeToParcel(Parcel out, int flags) {
       out.writeString(this.productIdentifier);
        out.writeString(this.referenceName);
        out.writeInt(this.priceTier);
        out.writeParcelable(this.guiInfo, flags);
        out.writeString(this.type.name());
        out.writeList(this.offerItems);
    }

    protected Offer(Parcel in) {
        this.productIdentifier = in.readString();
        this.referenceName = in.readString();
        this.priceTier = in.readInt();
        this.guiInfo = in.readParcelable(GuiInfo.class.getClassLoader());
        // valueOf throws IllegalArgumentException if the written name matches no OfferType
        // constant.
        this.type = OfferType.valueOf(in.readString());
        this.offerItems = in.readArrayList(OfferItem.class.getClassLoader());
    }

    /**
     * Serialises only the product identifier. A JSONException is logged, and whatever was put so
     * far is still returned.
     */
    public String toJson(){
       JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productIdentifier", productIdentifier);

        } catch (JSONException e) {
            Log.d(logTag, "Error creating JSON representation");
        }
        return jsonObject.toString();
    }

    /**
     * Every key read here is required. A missing or mistyped one throws JSONException, and no
     * Offer is produced.
     */
    public Offer(JSONObject jsonObject) throws JSONException {
      JSONObject jsonGuiInfo = jsonObject.getJSONObject("jsonGuiInfo");
        guiInfo = new GuiInfo(jsonGuiInfo);
        productIdentifier = jsonObject.getString("productIdentifier");
        referenceName = jsonObject.getString("referenceName");
        priceTier = jsonObject.getInt("priceTier");
        // Upper-casing with a fixed English locale lets lowercase input such as "volume" match
        // VOLUME regardless of the device locale.
        type = OfferType.valueOf(jsonObject.getString("type").toUpperCase(Locale.ENGLISH));
        JSONArray jsonOfferItems = jsonObject.getJSONArray("jsonOfferItems");
        // Items keep the JSON array order. Exceptions from OfferItem's JSON constructor propagate
        // out of this one.
        for(int iItem = 0 ; iItem < jsonOfferItems.length() ; iItem++){
            JSONObject itemJSON = jsonOfferItems.getJSONObject(iItem);
            OfferItem offerItem = new OfferItem(itemJSON);
            offerItems.add(offerItem);
        }
    }
    void setReferenceName(String referenceName){
        this.referenceName = referenceName;
    }

    void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    void setPriceTier(int priceTier) {
        this.priceTier = priceTier;
    }

    /**
     * Stores the given list itself, so later changes the caller makes show through getOfferItems.
     */
    public void setOfferItems(List<OfferItem> offerItems) {
        this.offerItems = offerItems;
    }

    void setType(OfferType type) {
        this.type = type;
    }


    /**
     * Each existing item is compared with every item in updatedOffer. On a bundle-name match, its
     * series, start date and its GuiInfo's image size, description, title and URL are overwritten
     * in place. If several updated items share a name, the last one wins. Items found only in
     * updatedOffer are not added. Price tier, type and identifiers stay unchanged.
     */
    public void updateFrom(Offer updatedOffer){

        this.guiInfo = updatedOffer.guiInfo;
        for(OfferItem offerItem : offerItems){
            for(OfferItem updatedOfferItem : updatedOffer.getOfferItems()){
                if(offerItem.getBundleName().equals(updatedOfferItem.getBundleName())){
                    offerItem.setItemSeries(updatedOfferItem.getItemSeries());
                    offerItem.setStartDate(updatedOfferItem.getStartDate());
                    GuiInfo updatedOfferItemInfo = updatedOfferItem.getGuiInfo();
                    GuiInfo offerItemGuiInfo = offerItem.getGuiInfo();
                    offerItemGuiInfo.setImageWidth(updatedOfferItemInfo.getImageWidth());
                    offerItemGuiInfo.setImageHeight(updatedOfferItemInfo.getImageHeight());
                    offerItemGuiInfo.setDescription(updatedOfferItemInfo.getDescription());
                    offerItemGuiInfo.setTitle(updatedOfferItemInfo.getTitle());
                    offerItemGuiInfo.setUrl(updatedOfferItemInfo.getUrl());

                }
            }
        }

    }



}
