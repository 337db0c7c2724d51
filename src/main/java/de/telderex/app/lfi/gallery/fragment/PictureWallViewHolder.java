/*
 * Holds the views of one picture wall item, looked up once when the holder is created. It sends
 * clicks on the whole item to PictureWallFragment, whose onClick reads the position that the
 * adapter stored in the item's RowManagerIndex tag.
 */
package de.telderex.app.lfi.gallery.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.telderex.app.lfi.R;

public class PictureWallViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView titleView;
    public TextView descriptionView;

    public ProgressBar progressBar;


    public PictureWallViewHolder(View itemView, PictureWallFragment clickListener) {
        super(itemView);

        progressBar = itemView.findViewById(R.id.progressBar);

        imageView = itemView.findViewById(R.id.image);
        titleView = itemView.findViewById(R.id.title);
        descriptionView = itemView.findViewById(R.id.descr);

        itemView.setOnClickListener(clickListener);
    }
}
