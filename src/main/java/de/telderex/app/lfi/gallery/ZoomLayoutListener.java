package de.telderex.app.lfi.gallery;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Scales using the width and height stored in galleryImage, not the drawable's size, once the
 * container has been laid out.
 */
class ZoomLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GalleryImageFragment owner;
    final ViewGroup container;
    final ZoomableImageView zoomView;

    ZoomLayoutListener(GalleryImageFragment owner, ViewGroup container, ZoomableImageView zoomView) {
        this.owner = owner;
        this.container = container;
        this.zoomView = zoomView;
    }

    @Override
    public void onGlobalLayout() {
        // we need to remove the listener otherwise it will be called multiple times
        container.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // Scaling happens only when owner.isAdded() returns true.
        if (owner.isAdded()) {
            int imageWidth = owner.galleryImage.getWidth();
            int imageHeight = owner.galleryImage.getHeight();

            if (imageWidth != 4 && imageHeight != 3) {
                owner.scaleImage(container, zoomView, imageWidth, imageHeight);
            }
        }
    }
}
