package de.telderex.app.lfi.magazine;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

/**
 * areItemsTheSame matches rows by year alone, while areContentsTheSame also compares the item
 * lists through MagazineYear.equals.
 */
final class MagazineYearDiffCallback extends DiffUtil.ItemCallback<MagazineYear> {

    @Override
    public boolean areContentsTheSame(@NonNull MagazineYear oldItem, @NonNull MagazineYear newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(@NonNull MagazineYear oldItem, @NonNull MagazineYear newItem) {
        return oldItem.year == newItem.year;
    }
}
