/*
 * RecyclerView adapter for the picture wall. Each bound item shows the owner name and image name,
 * and stores its position in the RowManagerIndex tag so PictureWallFragment.onClick can open the
 * viewer at that index. It also sizes the image to the column width, keeping its aspect ratio, and
 * loads it with Glide from a URL carrying that width.
 */
package de.telderex.app.lfi.gallery.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.request.ImageLoadListener;
import de.telderex.app.lfi.gallery.parser.GalleryImage;
import de.telderex.app.lfi.gallery.parser.ImageList;

public class PictureWallAdapter extends RecyclerView.Adapter<PictureWallViewHolder> {

    private PictureWallFragment clickListener;
    private int columnWidth;
    private ImageList imageList;

    public PictureWallAdapter(PictureWallFragment clickListener, ImageList imageList, int columnWidth) {
        // A pixel width: the fragment passes the recycler width divided by the column count, e.g.
        // 1080 / 2 = 540.
        this.columnWidth = columnWidth;
        this.imageList = imageList;
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list and redraws every item; changeAlbum uses it with an empty list to clear
     * the grid while the next album loads.
     */
    public void setImageList(ImageList imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(PictureWallViewHolder viewHolder, int i) {

        final GalleryImage item = imageList.getImages().get(i);

        viewHolder.titleView.setText(item.getOwnerName());
        viewHolder.descriptionView.setText(item.getName());

        viewHolder.itemView.setTag(R.id.RowManagerIndex, i);
        viewHolder.itemView.setOnClickListener(clickListener);

        float width = item.getImage().getWidth();
        float height = item.getImage().getHeight();
        // Keeps the aspect ratio, e.g. an 800 by 600 image in a 540 px column gets height
        // round(600 / 800 * 540) = 405; with a zero dimension the layout size is left unchanged.
        if(width != 0 && height != 0) {
            int realHeight = Math.round((height /width) * columnWidth);
            viewHolder.imageView.getLayoutParams().width = columnWidth;
            viewHolder.imageView.getLayoutParams().height = realHeight;
        }

        // Clears the image a recycled holder still shows, so it does not appear until Glide
        // finishes.
        viewHolder.imageView.setImageDrawable(null);

        Glide.with(viewHolder.itemView.getContext().getApplicationContext()).load(item.getImageUrl()+"/x="+columnWidth).listener(new ImageLoadListener(viewHolder.progressBar)).into(viewHolder.imageView);
    }

    @Override
    public PictureWallViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.picture_wall_item, null);

        return new PictureWallViewHolder(view, clickListener);
    }


    @Override
    public int getItemCount() {
        return imageList.getImageCount();
    }

}
