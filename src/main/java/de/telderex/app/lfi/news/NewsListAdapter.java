/*
 * Binds a list of news items to rows in a RecyclerView. Each row shows the date, the title in
 * upper case and the description. The teaser image is sized to a fixed width with its aspect ratio
 * kept and is loaded by Glide, with the row's progress bar passed to the load listener. Each row
 * is tagged with its item so that NewsViewHolder's click handler can pass it to the activity.
 */
package de.telderex.app.lfi.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.telderex.app.lfi.R;

import java.util.List;

import net.garrinex.android.rss.RssItem;

public class NewsListAdapter extends RecyclerView.Adapter<NewsViewHolder> {
   
    /**
     * The activity is passed to every view holder and receives item clicks.
     */
    private BaseNewsActivity listener;
    private List<RssItem> items;
    /**
     * Every row's image is shown at this width when the item has both dimensions.
     */
    private int imageWidth;

    public NewsListAdapter(BaseNewsActivity listener, List<RssItem> items, int width) {
        this.imageWidth = width;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Replaces the contents of the list held since construction instead of swapping the reference,
     * then redraws every row.
     */
    public void updateItems(List<RssItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_items, parent, false);

        return new NewsViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        RssItem item = items.get(position);


        holder.dateView.setText(item.getPubDate());
        // toUpperCase() without an argument uses the device's default locale.
        holder.titleView.setText(item.getTitle().toUpperCase());
        holder.descriptionView.setText(item.getDescription());
        // NewsViewHolder.onClick reads this tag to find the clicked item.
        holder.itemView.setTag(R.id.newsRssItem, item);

        // The dimensions are floats so that the ratio is not integer division; in int arithmetic
        // 600 / 800 would be 0.
        float originalImageWidth = item.getWidth();
        float originalImageHeight = item.getHeight();

        if (originalImageWidth != 0 && originalImageHeight != 0) {
            // Scales to the fixed width while keeping the aspect ratio: 800x600 shown 400 wide
            // gives round(600 / 800 * 400) = 300. Items with zero width or height get the
            // layout's own size back, not the size the recycled holder last had.
            int correctHeight = Math.round(originalImageHeight / originalImageWidth * imageWidth);

            holder.image.getLayoutParams().width = imageWidth;
            holder.image.getLayoutParams().height = correctHeight;
        } else {
            holder.image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // clear the previous image before loading the new one
        holder.image.setImageDrawable(null);

        // Uses the application context, so the load is not bound to the activity's lifecycle.
        Glide.with(holder.itemView.getContext().getApplicationContext())
                .load(item.getEnclosureUrl())
                .listener(
                        new de.telderex.app.lfi.common.request.ImageLoadListener(
                                holder.progressBar)
                )
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
