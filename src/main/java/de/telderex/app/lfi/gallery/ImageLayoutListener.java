package de.telderex.app.lfi.gallery;

import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

/**
 * Scales using the loaded drawable's intrinsic size once the container has been laid out.
 */
class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ZoomImageRequestListener host;
    final Drawable drawable;

    ImageLayoutListener(ZoomImageRequestListener host, Drawable drawable) {
        this.host = host;
        this.drawable = drawable;
    }

    @Override
    public void onGlobalLayout() {
        // we need to remove the listener otherwise it will be called multiple times
        host.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // Scaling happens only when host.owner.isAdded() returns true. Otherwise this one-shot listener
        // does nothing further.
        if (host.owner.isAdded()) {
            host.owner.scaleImage(host.container, host.zoomView, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }
}
