/*
 * Binds one year section of the magazine overview: a year heading above a horizontal, nested list
 * of that year's issues. The constructor sets up the layout manager and the item spacing once, and
 * bind replaces the adapter on each call. The adapter receives the listener, which is how issue
 * actions reach it.
 */
package de.telderex.app.lfi.magazine;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.telderex.app.lfi.R;

import net.garrinex.android.widgets.CustomFontTextView;

/**
 * Holds the complete view for items of a year section
 */
class YearViewHolder extends RecyclerView.ViewHolder {

    private MagazineItemListener listener;
    private CustomFontTextView yearText;
    private RecyclerView issueList;
    MagazineYear year;

    YearViewHolder(final ViewGroup parent, final MagazineItemListener listener) {
        // The passed ViewGroup becomes the item view itself, so the two child views are looked up
        // inside it.
        super(parent);
        this.listener = listener;
        this.yearText = parent.findViewById(R.id.year_text_view);
        this.issueList = parent.findViewById(R.id.issue_recycler_view);

        Context context = parent.getContext();
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.issueList.setLayoutManager(lm);

        int spacing = context.getResources().getDimensionPixelSize(R.dimen.magazine_overview_item_spacing);
        this.issueList.addItemDecoration(new HorizontalItemSpacing(spacing));
    }

    void bind(final MagazineYear magazineYearSection) {
        this.year = magazineYearSection;
        yearText.setText(itemView.getContext().getString(R.string.magazine_overview_row_year_template, year.year));
        // A new adapter is created on every bind, so a recycled holder shows only the newly bound
        // year's items.
        issueList.setAdapter(new MagazineAdapter(magazineYearSection.items, listener));
    }
}
