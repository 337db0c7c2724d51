/*
 * Shows the row's upload button once the list has scrolled past its first item, and removes it
 * from layout while the first item is the top visible one.
 */
package de.telderex.app.lfi.gallery.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.telderex.app.lfi.R;

class UploadButtonScrollListener extends RecyclerView.OnScrollListener {
	final OverviewRow holder;

	UploadButtonScrollListener(OverviewRow holder) {
		this.holder = holder;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		View buttonContainer = this.holder.rowView.findViewById(R.id.upload_button);
		if (buttonContainer != null) {
			// Requires a LinearLayoutManager. For example, first visible 0 gives GONE, 2 gives
			// VISIBLE, and an empty list's NO_POSITION of -1 also gives GONE.
			int firstVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
			if (firstVisibleItem >= 1) {
				buttonContainer.setVisibility(View.VISIBLE);
			} else {
				buttonContainer.setVisibility(View.GONE);
			}
		}
	}
}
