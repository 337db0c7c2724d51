/*
 * Lists years as buttons and tracks one selected row by its position, with -1 meaning none.
 * selectYear lets callers set the selection. A click sets it from the row itself and reports the
 * year to OnYearSelectedListener. onBindViewHolder draws each row as selected or not by comparing
 * its position with the stored one.
 */
package de.telderex.app.lfi.magazine;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import de.telderex.app.lfi.R;

import java.util.List;

import net.garrinex.android.widgets.CustomFontButton;

class YearAdapter extends ListAdapter<Integer, YearAdapter.YearViewHolder> {

    private final OnYearSelectedListener listener;

    /**
     * A position in the current list, not a year value.
     */
    private int selectedPosition = -1;

    interface OnYearSelectedListener {
        void onYearSelected(Integer year);
    }

    YearAdapter(List<Integer> items, OnYearSelectedListener listener) {
        super(new YearDiffCallback());
        this.listener = listener;
        this.submitList(items);
    }

    void selectYear(int year) {
        // Example: for the list 2019, 2020, 2021 with row 0 selected, selectYear(2021) finds index
        // 2, rebinds row 0 as unselected and rebinds row 2 as selected.
        final int newSelectedPosition = getCurrentList().indexOf(year);
        if(this.selectedPosition >= 0) {
            notifyItemChanged(this.selectedPosition);
        }
        this.selectedPosition = newSelectedPosition;
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public void onBindViewHolder(YearViewHolder holder, int position) {
        final Integer year = getItem(position);
        // Selection is decided here from the stored position, so any rebind shows the current
        // state.
        if (year != null)
            holder.bind(year, this.selectedPosition == position);
    }

    @Override
    public YearViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.magazine_overview_year_entry, parent, false);
        return new YearViewHolder(layout, this.listener);
    }

    class YearViewHolder extends RecyclerView.ViewHolder {

        private CustomFontButton yearButton;

        YearViewHolder(ViewGroup layout, final OnYearSelectedListener listener) {
            super(layout);
            yearButton = layout.findViewById(R.id.year_button);
            yearButton.setOnClickListener((v) -> {
                // The old selection is passed to notifyItemChanged() only when one exists. The clicked button is
                // marked selected directly instead of rebinding.
                if(YearAdapter.this.selectedPosition >= 0) {
                    YearAdapter.this.notifyItemChanged(YearAdapter.this.selectedPosition);
                }
                YearAdapter.this.selectedPosition = getAdapterPosition();
                v.setSelected(true);
                // The listener gets the year at the clicked row, looked up again from the
                // adapter's current list.
                listener.onYearSelected(YearAdapter.this.getItem(this.getAdapterPosition()));
            });
        }

        void bind(Integer year, boolean selected) {
            yearButton.setText(String.valueOf(year));
            yearButton.setSelected(selected);
        }
    }

}
