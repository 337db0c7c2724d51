/*
 * Treats two years as the same row with the same content whenever their Integer values are equal.
 */
package de.telderex.app.lfi.magazine;

import androidx.recyclerview.widget.DiffUtil;

class YearDiffCallback extends DiffUtil.ItemCallback<Integer> {
    @Override
    public boolean areContentsTheSame(Integer oldItem, Integer newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(Integer oldItem, Integer newItem) {
        return oldItem.equals(newItem);
    }
}
