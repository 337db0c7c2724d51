package de.telderex.app.lfi.magazine;

import android.graphics.drawable.Drawable;
import android.view.View;

import b.a.a.f.a.h;
import b.a.a.f.d_2;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.z;

/**
 * Hides the progress bar once loading ends, whether the image failed or arrived.
 */
class PreviewImageListener implements d_2<Drawable> {
    final PreviewAdapter adapter;
    final PreviewAdapter.ImageViewHolder holder;

    PreviewImageListener(PreviewAdapter adapter, PreviewAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean a(z e, Object model, h<Drawable> target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.INVISIBLE);
        // Returning false in both callbacks lets Glide's default handling update the target.
        return false;
    }

    @Override
    public boolean a(Drawable resource, Object model, h<Drawable> target, a_2 dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.INVISIBLE);
        return false;
    }
}
