/*
 * Hides an image row's progress bar once Glide finishes loading that image, whether it succeeded
 * or failed. Both methods return false, so Glide goes on with its default handling and sets the
 * loaded image or its error placeholder on the target.
 */
package de.telderex.app.lfi.magazine;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class PreviewImageListener implements RequestListener<Drawable> {
    final PreviewAdapter adapter;
    final PreviewAdapter.ImageViewHolder holder;

    PreviewImageListener(PreviewAdapter adapter, PreviewAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.INVISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.INVISIBLE);
        return false;
    }
}
