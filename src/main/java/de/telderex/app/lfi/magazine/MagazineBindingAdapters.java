package de.telderex.app.lfi.magazine;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The binding adapters that MagazineItemBinding calls for the cover of an overview item: its size
 * (width and height in pixels) and its image.
 */
public final class MagazineBindingAdapters {

    private MagazineBindingAdapters() {
    }

    public static void setCoverWidth(ImageView view, int width) {
        view.getLayoutParams().width = width;
        view.requestLayout();
    }

    public static void setCoverHeight(ImageView view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    /**
     * Loads the cover from its url; the progress bar is hidden once the load ends either way.
     */
    public static void loadImage(ImageView view, String url, final ProgressBar progress) {
        Glide.with(view.getContext()).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progress.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progress.setVisibility(View.INVISIBLE);
                return false;
            }
        }).into(view);
    }
}
