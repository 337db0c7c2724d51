/*
 * Binds a list of overview items into rows inflated from one layout resource, and gives each new
 * view holder the same shared row listener. Each bind fills the title, description and image,
 * swaps the title for an icon for one title value, strips padding from the first row, applies
 * per-item sizes and starts an image load through Glide.
 */
package de.telderex.app.lfi.gallery.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.request.ImageLoadListener;
import de.telderex.app.lfi.gallery.overview.models.OverviewItem;
import de.telderex.app.lfi.gallery.overview.models.UploadTile;
import de.telderex.app.lfi.gallery.overview.models.UserAlbumModel;

import java.util.List;

public class OverviewAdapter extends RecyclerView.Adapter<OverviewRowViewHolder> {

	private int firstItemPaddingLeft = 0;
	private List<OverviewItem> items;
	private int itemLayoutId;
	private OverviewRow listener;

	public OverviewAdapter(List<OverviewItem> items, int rowLayout, OverviewRow listener) {
		this.items = items;
		this.itemLayoutId = rowLayout;
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(OverviewRowViewHolder holder, final int position) {
		OverviewItem item = items.get(position);

		// Records the bound position on the row view under RowManagerIndex, refreshed on every
		// bind because holders are reused for other positions.
		holder.itemView.setTag(R.id.RowManagerIndex, Integer.valueOf(position));

		if (holder.titleView != null) {
			holder.titleView.setText(item.getTitle().toUpperCase());
		}

		if (holder.descrView != null) {
			holder.descrView.setText(item.getDescription());
		}

		if (holder.imageView != null) {
			// Clears the previous image first so a recycled holder does not show another item's
			// picture while the new one loads.
			holder.imageView.setImageDrawable(null);
		}

		if (holder.titleView != null) {
			// A title of exactly "M" shows the icon and hides the title text, keeping its space
			// since INVISIBLE still takes layout room; any other title does the reverse.
			if (item.getTitle().equals("M") && holder.iconView != null) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.titleView.setVisibility(View.INVISIBLE);
			} else {
				holder.titleView.setVisibility(View.VISIBLE);
				if (holder.iconView != null) {
					holder.iconView.setVisibility(View.INVISIBLE);
				}
			}
		}

		if(position == 0) {
			// the first row is shown without its left padding
			firstItemPaddingLeft = holder.itemView.getPaddingLeft();
			holder.itemView.setPadding(0, 0, 0, 0);
			holder.setPaddingEnabled(false);
		} else {
			// a recycled holder that showed the first row gets its padding back
			holder.setPaddingEnabled(true);
		}

		// Sizes apply only when the item is not a UserAlbumModel and has both a width and a
		// height; otherwise the views keep whatever sizes they already have.
		if(!(item instanceof UserAlbumModel) && item.getWidth() != null && item.getHeight() != null) {
			if (holder.titleView != null) {
				holder.titleView.getLayoutParams().width = item.getWidth();
			}
			if (holder.descrView != null) {
				holder.descrView.getLayoutParams().width = item.getWidth();
			}
			if (holder.imageView != null) {
				holder.imageView.getLayoutParams().width = item.getWidth();
				holder.imageView.getLayoutParams().height = item.getHeight();
				if (item instanceof UploadTile) {
					holder.imageView.setColorFilter(Color.argb(0, 0, 0, 0));
				}
			}
		}

		if (holder.imageView != null && holder.progressBar != null) {
			// With no image URL the progress bar is hidden and a transparent pixel is shown;
			// otherwise Glide loads the URL with the application context, and ImageLoadListener
			// receives the progress bar.
			if (item.getImageUrl() != null) {
				Glide.with(holder.itemView.getContext().getApplicationContext()).load(item.getImageUrl()).listener(new ImageLoadListener(holder.progressBar)).into(holder.imageView);
			} else {
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.imageView.setImageResource(R.drawable.transparent_pixel);
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public OverviewRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
		return new OverviewRowViewHolder(v, listener);
	}

}
