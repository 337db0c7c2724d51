/*
 * Image load listener for a gallery image page. When the drawable is ready, it shows the zoom view
 * and puts the drawable in it. It then registers a one-shot ImageLayoutListener on the container,
 * which scales the image to the drawable's intrinsic size after the next layout. The progress
 * indicator goes to the ImageLoadListener base class.
 */
package de.telderex.app.lfi.gallery;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;

import de.telderex.app.lfi.common.request.ImageLoadListener;

class ZoomImageRequestListener extends ImageLoadListener {
    final GalleryImageFragment owner;
    final ZoomableImageView zoomView;
    final ViewGroup container;

    ZoomImageRequestListener(GalleryImageFragment owner, ProgressBar progressIndicator,
                             ZoomableImageView zoomView, ViewGroup container) {
        super(progressIndicator);
        this.owner = owner;
        this.zoomView = zoomView;
        this.container = container;
    }

    @Override
    public boolean onResourceReady(Drawable resource,
                     Object model,
                     com.bumptech.glide.request.target.Target<Drawable> target,
                     DataSource dataSource,
                     boolean isFirstResource) {
        // The zoom view is made visible before the drawable is set, so the image appears as soon
        // as it is ready.
        zoomView.setVisibility(View.VISIBLE);
        final ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();
        zoomView.setImageDrawable(resource);

        // scale the image once the container has been laid out
        viewTreeObserver.addOnGlobalLayoutListener(new ImageLayoutListener(this, resource));

        // The return value and any further handling come from ImageLoadListener.
        return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
    }
}
