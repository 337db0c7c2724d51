/*
 * Item decoration for horizontal lists: every item gets a right offset, only the first item also
 * gets a left offset, and the last item gets its own right offset.
 */
package de.telderex.app.lfi.magazine;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemSpacing extends RecyclerView.ItemDecoration {

	private int leftSpacing;
	private int lastItemRightSpacing;
	private int rightSpacing;

	/**
	 * One value is used for all three offsets.
	 */
	HorizontalItemSpacing(int spacing) {
		this.leftSpacing = spacing;
		this.rightSpacing = spacing;
		this.lastItemRightSpacing = spacing;
	}

	HorizontalItemSpacing(int leftSpacing, int rightSpacing, int lastItemRightSpacing) {
		this.leftSpacing = leftSpacing;
		this.rightSpacing = rightSpacing;
		this.lastItemRightSpacing = lastItemRightSpacing;
	}

	@Override
	public void getItemOffsets(Rect itemOffsets, View modelItem, RecyclerView parentLayout, RecyclerView.State screenState) {
		// The right offset is set first and is overwritten only for the last item. Example with
		// (8, 4, 16) and three items: item 0 gets left 8 and right 4, item 1 gets right 4, and
		// item 2 gets right 16. A single item gets left 8 and right 4, because the else-if never
		// reaches the last-item case.
		itemOffsets.right = rightSpacing;

		int decoratedItemPosition = parentLayout.getChildAdapterPosition(modelItem);

		if (decoratedItemPosition == 0) {
			itemOffsets.left = leftSpacing;
		} else if (decoratedItemPosition == parentLayout.getAdapter().getItemCount() - 1) {
			itemOffsets.right = lastItemRightSpacing;
		}
	}

}
