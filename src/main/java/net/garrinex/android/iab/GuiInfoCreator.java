/*
 * Parcelable creator that rebuilds GuiInfo objects through GuiInfo's Parcel constructor and
 * allocates typed GuiInfo arrays.
 */
package net.garrinex.android.iab;

import android.os.Parcel;
import android.os.Parcelable;

final class GuiInfoCreator implements Parcelable.Creator<GuiInfo> {

    @Override
    public GuiInfo createFromParcel(Parcel parcel) {
        return new GuiInfo(parcel);
    }

    @Override
    public GuiInfo[] newArray(int i) {
        return new GuiInfo[i];
    }
}
