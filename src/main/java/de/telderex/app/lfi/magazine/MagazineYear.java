/*
 * Groups one year's MagazineItems for the year list and supplies a shared DiffUtil callback;
 * equality and hashing cover both the year and the item list.
 */
package de.telderex.app.lfi.magazine;

import android.os.Build;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MagazineYear {

    static DiffUtil.ItemCallback<MagazineYear> DIFF_CALLBACK = new MagazineYearDiffCallback();

    int year;
    List<MagazineItem> items = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MagazineYear)) return false;
        MagazineYear that = (MagazineYear) o;
        // java.util.Objects exists only from API 19, so older devices call items.equals directly.
        if (Build.VERSION.SDK_INT >= 19) {
            return year == that.year &&
                    Objects.equals(items, that.items);
        } else {
            return year == that.year &&
                   items.equals(that.items);
        }
    }

    @Override
    public int hashCode() {
        if (Build.VERSION.SDK_INT >= 19) {
            return Objects.hash(year, items);
        } else {
            // This value differs from the Objects.hash branch, but a device always takes the same
            // branch, so equal objects still hash equally.
            return (31 * year) + (items == null ? 0 : items.hashCode());
        }
    }
}
