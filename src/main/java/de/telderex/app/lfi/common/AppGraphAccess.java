package de.telderex.app.lfi.common;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Entry point for typed image requests.
 */
public final class AppGraphAccess {

    /**
     * The cast throws ClassCastException unless Glide's result here is an ImageRequestManager.
     */
    public static ImageRequestManager get(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

}
