/*
 * Stand-in for name.cpr.VideoEnabledWebView, an open-source helper view that is not served by a
 * package registry. Only what the app calls: the view constructors (the layout inflates it) and
 * a web view that runs the player page's JavaScript, since the Vimeo screen never turns it on.
 */
package name.cpr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
        enableJavaScript();
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableJavaScript();
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableJavaScript();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void enableJavaScript() {
        getSettings().setJavaScriptEnabled(true);
    }
}
