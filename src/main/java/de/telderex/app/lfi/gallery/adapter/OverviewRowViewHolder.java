/*
 * Holds the views of one overview tile and registers the owning OverviewRow as its click listener,
 * so taps reach OverviewRow.onClick. A view field is null when the inflated layout lacks that id.
 */
package de.telderex.app.lfi.gallery.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.telderex.app.lfi.R;

public class OverviewRowViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public ImageView imageView;
    public TextView titleView;
    public TextView descrView;
    public ImageView iconView;
    /** The left padding of the tile layout, before the first tile of a row drops it. */
    private final int paddingLeft;

    public OverviewRowViewHolder(View v, OverviewRow row) {
        super(v);
        progressBar = v.findViewById(R.id.progress);
        imageView = v.findViewById(R.id.image);
        titleView = v.findViewById(R.id.title);
        descrView = v.findViewById(R.id.descr);
        iconView = v.findViewById(R.id.micon);
        paddingLeft = v.getPaddingLeft();

        v.setOnClickListener(row);
    }

    /**
     * Restores the original left padding or removes it; top, right and bottom are set to zero in
     * both cases.
     */
    public void setPaddingEnabled(boolean enabled) {
        itemView.setPadding(enabled ? paddingLeft : 0, 0, 0, 0);
    }

}
