/*
 * Keeps the year selector in step with the scroll position: after each scroll it finds the list
 * item under a fixed point near the top and selects that item's year.
 */
package de.telderex.app.lfi.magazine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.telderex.app.lfi.R;

class MagazineScrollListener extends RecyclerView.OnScrollListener {

    final MagazineOverviewFragment owner;

    MagazineScrollListener(MagazineOverviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        float snapX = 0;
        float snapY = owner.getResources().getDimensionPixelSize(R.dimen.magazine_overview_scroll_position_offset);
        // The probe point has x at 0 and y from a dimension resource. When no item lies there, for
        // example in a gap, the selection stays unchanged. Every item must hold a YearViewHolder,
        // because the cast throws otherwise.
        View view = recyclerView.findChildViewUnder(snapX, snapY);
        if (view != null) {
            YearViewHolder yearViewHolder = (YearViewHolder) recyclerView.getChildViewHolder(view);
            owner.yearAdapter.selectYear(yearViewHolder.year.year);
        }
    }
}
