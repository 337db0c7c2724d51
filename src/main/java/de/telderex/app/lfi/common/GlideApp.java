package de.telderex.app.lfi.common;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Entry point for typed image requests.
 */
public final class GlideApp {

    /**
     * The cast throws ClassCastException unless Glide's result here is an ImageRequestManager.
     */
    public static ImageRequestManager with(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

}
