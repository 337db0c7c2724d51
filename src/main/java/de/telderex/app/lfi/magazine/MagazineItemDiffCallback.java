/*
 * DiffUtil callback for MagazineItem rows: two items are the same row when their offers share a
 * reference name, and unchanged when MagazineItem.equals holds.
 */
package de.telderex.app.lfi.magazine;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

final class MagazineItemDiffCallback extends DiffUtil.ItemCallback<MagazineItem> {

    @Override
    public boolean areContentsTheSame(@NonNull MagazineItem oldItem, @NonNull MagazineItem newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(@NonNull MagazineItem oldItem, @NonNull MagazineItem newItem) {
        return oldItem.offer.getReferenceName().equals(newItem.offer.getReferenceName());
    }
}
