package de.telderex.app.lfi.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.telderex.app.lfi.R;

import net.garrinex.android.rss.RssItem;

/**
 * News item in overview list
 */
public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Receives taps. showItem gets the RssItem the adapter stored under the R.id.newsRssItem tag,
     * with false as its second argument.
     */
    BaseNewsActivity listener;

    /**
     * Progressbar shown while loading image
     */
    public ProgressBar progressBar;
    /**
     * Image view showing the teaser image
     */
    public ImageView image;
    /**
     * Text view for the item creation date
     */
    public TextView dateView;
    /**
     * Text view for the item title
     */
    public TextView titleView;
    /**
     * Text view for the item description
     */
    public TextView descriptionView;

    public NewsViewHolder(View v, BaseNewsActivity listener) {
        super(v);

        this.listener = listener;
        progressBar = v.findViewById(R.id.progressBar);
        image = v.findViewById(R.id.newsImage);
        dateView = v.findViewById(R.id.newsEntryDate);
        titleView = v.findViewById(R.id.newsEntryTitle);
        descriptionView = v.findViewById(R.id.newsEntryShortDescription);

        v.setOnClickListener(this);
    }

    /**
     * The tag is set only in onBindViewHolder; a view tapped before binding passes null.
     */
    @Override
    public void onClick(View v) {
        RssItem item = (RssItem) v.getTag(R.id.newsRssItem);
        listener.showItem(item, false);
    }
}
