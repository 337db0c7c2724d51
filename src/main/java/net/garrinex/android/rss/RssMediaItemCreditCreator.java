/*
 * Rebuilds an RssMediaItemCredit from the single name string its writeToParcel wrote.
 */
package net.garrinex.android.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class RssMediaItemCreditCreator
        implements Parcelable.Creator<RssMediaItemCredit> {
    @Override
    public RssMediaItemCredit createFromParcel(Parcel source) {
        return new RssMediaItemCredit(source.readString());
    }

    @Override
    public RssMediaItemCredit[] newArray(int size) {
        return new RssMediaItemCredit[size];
    }
}
