/*
 * Switches the video activity's window in and out of full screen when the video web client reports
 * a change. Entering sets the full-screen and keep-screen-on window flags and dims the system
 * bars; leaving clears them, blanks the activity's web view and closes the screen through the
 * back-press path.
 */
package de.telderex.app.lfi.news;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import name.cpr.VideoEnabledWebChromeClient;

class FullscreenListener implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {
    final VimeoVideoActivity activity;

    FullscreenListener(VimeoVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggledFullscreen(boolean fullscreen) {
        if (fullscreen) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            // The system UI visibility call exists only from API level 14, so older devices get
            // just the window flags.
            if (Build.VERSION.SDK_INT >= 14) {
                //noinspection all
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= 14) {
                //noinspection all
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            // Replacing the page with a blank one unloads the video page before the activity goes
            // back.
            activity.webView.loadUrl("about:blank");

            activity.onBackPressed();
        }
    }
}
