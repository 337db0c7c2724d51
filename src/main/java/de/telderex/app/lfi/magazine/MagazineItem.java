/*
 * Wraps one offer as an entry in the magazine list, holding its first offer item, store price
 * details, purchase state, download progress and measured cover size. Setters notify data binding
 * observers by numeric ids. equals covers every field, so the diff callback can detect any change,
 * and compareTo defines the display order. Instances are carried in parcels, and the parcel
 * constructor must read fields in the order writeToParcel writes them.
 */
package de.telderex.app.lfi.magazine;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Date;
import java.util.Objects;

import net.garrinex.android.iab.GuiInfo;
import net.garrinex.android.iab.Offer;
import net.garrinex.android.iab.OfferItem;
import net.garrinex.android.iab.util.SkuDetails;

public class MagazineItem extends BaseObservable implements Comparable<MagazineItem>, Parcelable {
    static DiffUtil.ItemCallback<MagazineItem> DIFF_CALLBACK = new MagazineItemDiffCallback();
    private float progress = 0f;
    /**
     * -1 until a cover size is set.
     */
    private int coverHeight = -1;
    private int coverWidth = -1;
    Offer offer;
    private OfferItem offerItem;
    private SkuDetails skuDetails;
    PurchaseState state;

    /**
     * Only ISSUE and BOOK offers with at least one item get an offerItem, taken from the first
     * entry in the list. Other offers keep it null, so getReleaseYear reports -1 and compareTo
     * sorts them last. Every new item starts as PURCHASABLE.
     */
    MagazineItem(Offer o) {
        this.offer = o;
        notifyPropertyChanged(1);
        if ((o.getType() == Offer.OfferType.ISSUE || o.getType() == Offer.OfferType.BOOK) && !o.getOfferItems().isEmpty()) {
            offerItem = o.getOfferItems().get(0);
            notifyPropertyChanged(3);
        }
        state = PurchaseState.PURCHASABLE;
        notifyPropertyChanged(7);
    }

    /**
     * The item's display data wins when present; otherwise the offer's own is used.
     */
    private GuiInfo getGuiInfo() {
        if (offerItem != null && offerItem.getGuiInfo() != null) {
            return offerItem.getGuiInfo();
        } else {
            return offer.getGuiInfo();
        }
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MagazineItem)) return false;
        MagazineItem that = (MagazineItem) o;
        // Below API 19 java.util.Objects is not available, so the fields are compared by hand.
        // That branch calls offer.equals directly and needs a non-null offer.
        if (Build.VERSION.SDK_INT >= 19)
            return Float.compare(that.progress, progress) == 0 &&
                    coverWidth == that.coverWidth &&
                    coverHeight == that.coverHeight &&
                    Objects.equals(offer, that.offer) &&
                    Objects.equals(offerItem, that.offerItem) &&
                    Objects.equals(skuDetails, that.skuDetails) &&
                    state == that.state;
        else {
            if (Float.compare(that.progress, progress) != 0) return false;
            if (coverWidth != that.coverWidth) return false;
            if (coverHeight != that.coverHeight) return false;
            if (!offer.equals(that.offer)) return false;
            if (offerItem != null ? !offerItem.equals(that.offerItem) : that.offerItem != null)
                return false;
            if (skuDetails != null ? !skuDetails.equals(that.skuDetails) : that.skuDetails != null)
                return false;
            return state == that.state;
        }
    }

    public String getTitle() {
        return getGuiInfo().getTitle();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal items hash the same on a given device. The two
        // branches can give different numbers for the same item.
        if (Build.VERSION.SDK_INT >= 19)
            return Objects.hash(offer, offerItem, skuDetails, state, progress, coverWidth, coverHeight);
        else {
            int result = offer.hashCode();
            result = 31 * result + (offerItem != null ? offerItem.hashCode() : 0);
            result = 31 * result + (skuDetails != null ? skuDetails.hashCode() : 0);
            result = 31 * result + state.hashCode();
            result = 31 * result + (progress != +0.0f ? Float.floatToIntBits(progress) : 0);
            result = 31 * result + coverWidth;
            result = 31 * result + coverHeight;
            return result;
        }
    }

    int getImageHeight() {
        return getGuiInfo().getImageHeight();
    }

    public String getCoverUrl() {
        return getGuiInfo().getUrl();
    }

    int getImageWidth() {
        return getGuiInfo().getImageWidth();
    }

    public float getProgress() {
        return progress;
    }

    public OfferItem getOfferItem() {
        return offerItem;
    }

    public Offer getOffer() {
        return offer;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    /**
     * Empty text until setSkuDetails supplies store details.
     */
    public String getPrice() {
        return skuDetails != null ? skuDetails.getPrice() : "";
    }

    String getOfferName() {
        return offer.getReferenceName();
    }

    int getReleaseYear() {
        return offerItem != null ? offerItem.getReleaseYear() : -1;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public PurchaseState getState() {
        return state;
    }

    boolean isBook() {
        return offer.getType() == Offer.OfferType.BOOK;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.progress);
        dest.writeInt(this.coverHeight);
        dest.writeInt(this.coverWidth);
        dest.writeParcelable(this.offer, flags);
        dest.writeParcelable(this.skuDetails, flags);
        dest.writeParcelable(this.offerItem, flags);
        dest.writeString(this.state.name());
    }

    protected MagazineItem(Parcel in) {
        this.progress = in.readFloat();
        this.coverHeight = in.readInt();
        this.coverWidth = in.readInt();
        this.offer = in.readParcelable(Offer.class.getClassLoader());
        this.skuDetails = in.readParcelable(SkuDetails.class.getClassLoader());
        this.offerItem = in.readParcelable(OfferItem.class.getClassLoader());
        // valueOf throws if the string is not the name of a PurchaseState constant.
        this.state = MagazineItem.PurchaseState.valueOf(in.readString());
    }

    public static final Parcelable.Creator<MagazineItem> CREATOR = new MagazineItemCreator();

    public enum PurchaseState {
        PURCHASABLE, PURCHASING, PURCHASED, LOADING, LOADED
    }

    /**
     * Needs a non-null offerItem. The item is special when its group is SPECIAL or when its series
     * is set to anything other than "lfi-magazine".
     */
    public boolean isSpecialIssue() {
        return offerItem.getItemGroup() == OfferItem.ItemGroup.SPECIAL || (offerItem.getItemSeries() != null &&
                !"lfi-magazine".equals(offerItem.getItemSeries()));
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        notifyPropertyChanged(4);
    }

    /**
     * Sorts for display: a null other item, and entries without an item, go last. When both start
     * dates exist, the newer date comes first.
     */
    @Override
    public int compareTo(MagazineItem another) {
        if (another == null) return -1;
        OfferItem anotherOfferItem = another.getOfferItem();
        if (offerItem == null && anotherOfferItem == null) return 0;

        if (offerItem != null && anotherOfferItem == null) return -1;
        if (offerItem == null) return 1;
        Date myStartDate = offerItem.getStartDate();
        Date hisStartDate = anotherOfferItem.getStartDate();
        int result;
        if (myStartDate != null && hisStartDate != null) {
            result = hisStartDate.compareTo(myStartDate);
            if (result != 0) return result;
        }
        // Non-books come before books, and two books are ordered by title.
        if (!isBook() && another.isBook()) {
            return -1;
        } else if (isBook() && !another.isBook()) {
            return 1;
        }
        if (isBook() && another.isBook()) {
            return getTitle().compareTo(another.getTitle());
        }
        // A missing series counts as "lfi-magazine". Other series come first, with "s-magazine"
        // ahead of the rest; within "lfi-magazine", regular issues come before special ones.
        String mySeries = offerItem.getItemSeries() != null ? offerItem.getItemSeries() : "lfi-magazine";
        String hisSeries = anotherOfferItem.getItemSeries() != null ? anotherOfferItem.getItemSeries() : "lfi-magazine";
        if (!mySeries.equals(hisSeries)) {
            if ("lfi-magazine".equals(mySeries)) {
                return 1;
            } else if ("lfi-magazine".equals(hisSeries)) {
                return -1;
            } else if ("s-magazine".equals(mySeries)) {
                return -1;
            }
            return 1;
        } else if ("lfi-magazine".equals(mySeries)) {
            if (isSpecialIssue() && !another.isSpecialIssue()) {
                return 1;
            } else if (!isSpecialIssue() && another.isSpecialIssue()) {
                return -1;
            }
        }
        // Last, newer years come first, then higher issue numbers. For example, in the same year
        // issue 5 sorts before issue 3, because Integer.compare(5, 3) is positive when issue 3 is
        // compared.
        result = Integer.compare(anotherOfferItem.getReleaseYear(), offerItem.getReleaseYear());
        if (result != 0) return result;
        return Integer.compare(anotherOfferItem.getIssueNumber(), offerItem.getIssueNumber());
    }

    public void setState(PurchaseState state) {
        this.state = state;
        notifyPropertyChanged(7);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        notifyPropertyChanged(6);
    }
}
