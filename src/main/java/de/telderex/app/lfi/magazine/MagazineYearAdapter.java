/*
 * Shows a list of MagazineYear rows, each bound by a YearViewHolder that receives the shared
 * MagazineItemListener; list changes are diffed with MagazineYear.DIFF_CALLBACK.
 */
package de.telderex.app.lfi.magazine;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import de.telderex.app.lfi.R;

import java.util.List;

public class MagazineYearAdapter extends ListAdapter<MagazineYear, YearViewHolder> {


    private final MagazineItemListener listener;

    MagazineYearAdapter(List<MagazineYear> items, MagazineItemListener listener) {
        super(MagazineYear.DIFF_CALLBACK);
        this.listener = listener;
        // The initial list is submitted right away, so the adapter has content without a later
        // submitList call.
        this.submitList(items);
    }

    @Override
    public void submitList(List<MagazineYear> list) {
        super.submitList(list);
    }

    @Override
    public void onBindViewHolder(YearViewHolder holder, int position) {
        final MagazineYear magazineYear = getItem(position);
        // Rows whose item is null are left unbound.
        if (magazineYear != null) {
            holder.bind(magazineYear);
        }
    }

    @Override
    public YearViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView adds the row itself.
        final ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.magazine_overview_row_entry, parent, false);
        return new YearViewHolder(layout, this.listener);
    }

}
