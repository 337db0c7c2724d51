/*
 * Tap handler for one filter row that stores the row's name as the filter's selection, repaints
 * every row with the inactive colours, then paints its own row active, notifies the listener and
 * collapses the filter.
 */
package de.telderex.app.lfi.common;

import android.view.View;
import android.widget.TextView;

import de.telderex.app.lfi.R;

class FilterItemListener implements View.OnClickListener {

    final CategoryFilter owner;
    /**
     * name and category are handed to onFilterSelected unchanged.
     */
    final String name;
    final String category;
    final View itemView;

    FilterItemListener(CategoryFilter owner, String name, View itemView, String category) {
        this.owner = owner;
        this.name = name;
        this.itemView = itemView;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        owner.selectedItem = name;

        if (owner.filterList != null) {
            // Resetting all rows first leaves the tapped row as the only highlighted one,
            // including any row highlighted when it was inserted.
            for (int i = 0; i < owner.filterList.getChildCount(); i++) {
                owner.filterList.getChildAt(i).
                    setBackgroundColor(owner.activity.getResources().getColor(R.color.blog_filter));

                TextView tv = owner.filterList.getChildAt(i).findViewById(R.id.text);
                if(tv != null) {
                    tv.setTextColor(
                        owner.activity.getResources().getColor(R.color.blog_filter_textcolor));
                }
            }
        }

        itemView.setBackgroundColor(
            owner.activity.getResources().getColor(R.color.blog_filter_active));

        TextView tv = itemView.findViewById(R.id.text);
        if(tv != null) {
            tv.setTextColor(
                owner.activity.getResources().getColor(R.color.blog_filter_textcolor_active));
        }

        if (owner.listener != null) {
            owner.listener.onFilterSelected(category, name);
        }

        // hide takes effect only while the filter's enabled flag is true.
        owner.hide();
    }

}
