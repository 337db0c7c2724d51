/*
 * Item decoration for vertical lists: every item gets a bottom offset, only the first item also
 * gets a top offset, and the last item uses its own bottom offset.
 */
package de.telderex.app.lfi.magazine;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemSpacing extends RecyclerView.ItemDecoration {

    private int topSpacing;
    private int lastItemBottomSpacing;
    private int bottomSpacing;

    VerticalItemSpacing(int topSpacing, int bottomSpacing, int lastItemBottomSpacing) {
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
        this.lastItemBottomSpacing = lastItemBottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect itemOffsets, View modelItem, RecyclerView parentLayout, RecyclerView.State screenState) {
        // Example with (10, 6, 24) and four items: item 0 gets top 10 and bottom 6, items 1 and 2
        // get bottom 6, and item 3 gets bottom 24. A single item gets top 10 and bottom 6.
        itemOffsets.bottom = bottomSpacing;

        int decoratedItemPosition = parentLayout.getChildAdapterPosition(modelItem);

        if (decoratedItemPosition == 0) {
            itemOffsets.top = topSpacing;
        } else if (decoratedItemPosition == parentLayout.getAdapter().getItemCount() - 1) {
            itemOffsets.bottom = lastItemBottomSpacing;
        }
    }

}
