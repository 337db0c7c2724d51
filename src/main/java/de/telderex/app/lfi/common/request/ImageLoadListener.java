/*
 * Shows a progress bar while Glide loads one drawable and hides it when the load ends either way,
 * logging the outcome and the load time. Because the start time is taken in the constructor, each
 * listener instance times one request.
 */
package de.telderex.app.lfi.common.request;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import garrinex.client.Logger;

import java.util.Date;

/**
 * Listener for Image loading
 */
public class ImageLoadListener implements RequestListener<Drawable> {
    private static final String TAG = ImageLoadListener.class.getName();

    private Date startTime;
    private ProgressBar progressBar;

    public ImageLoadListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.progressBar.setVisibility(View.VISIBLE);
        this.startTime = new Date();

        Logger.debug(TAG, "Start loading Image");
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);

        Logger.debug(TAG, "Loading for" + target.toString() + "failed " + e.getMessage());
        // Returning false in both callbacks leaves Glide's own handling in place, so the target's
        // own callback still runs.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                     DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);

        // Milliseconds between construction and now; a listener created at 1000 ms and ready at
        // 1250 ms logs 250.
        long loadTime = (new Date()).getTime() - startTime.getTime();

        Logger.debug(TAG, String.format("Finished loading for %s(%d)", target.toString(), loadTime));
        return false;
    }
}
