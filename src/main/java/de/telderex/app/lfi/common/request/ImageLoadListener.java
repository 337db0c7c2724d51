package de.telderex.app.lfi.common.request;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.b.z;

import d.a.a.a.h;

import java.util.Date;

/**
 * Listener for Image loading
 */
public class ImageLoadListener implements b.a.a.f.d_2<Drawable> {
    private static final String TAG = "de.telderex.app.lfi.common.a.d";

    private Date startTime;
    private ProgressBar progressBar;

    /**
     * Creating the listener shows the progress bar and starts the clock, so create it right before
     * the load.
     */
    public ImageLoadListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.progressBar.setVisibility(View.VISIBLE);
        this.startTime = new Date();

        h.d(TAG, "Start loading Image");
    }

    @Override
    public boolean a(z e, Object model, b.a.a.f.a.h<Drawable> target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);

        h.d(TAG, "Loading for" + target.toString() + "failed " + e.getMessage());
        // Returning false leaves the target to handle the result in the usual way.
        return false;
    }

    @Override
    public boolean a(Drawable resource, Object model, b.a.a.f.a.h<Drawable> target,
                     com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);

        // Milliseconds since construction. A start at 1000 and an end at 1350 logs 350.
        long loadTime = (new Date()).getTime() - startTime.getTime();

        h.d(TAG, String.format("Finished loading for %s(%d)", target.toString(), loadTime));
        return false;
    }
}
