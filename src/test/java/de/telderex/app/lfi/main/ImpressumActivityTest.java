/*
 * Opens ImpressumActivity and checks the page its WebView loads. It then follows the page's
 * opt-out link and confirms the dialog, after which GoogleAnalytics' app-wide opt-out flag must be
 * set.
 */
package de.telderex.app.lfi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.google.android.gms.analytics.GoogleAnalytics;

import de.telderex.app.lfi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The imprint page and its analytics opt-out link. */
@RunWith(RobolectricTestRunner.class)
public class ImpressumActivityTest {

    @Test
    public void optOutLinkTurnsAnalyticsOff() {
        ImpressumActivity activity = Robolectric.buildActivity(ImpressumActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.impressum_webview);
        // The page URL carries the language, English in the test's configuration.
        assertEquals("http://localhost:18765/menu/impressum.html?lang=en", shadowOf(webView).getLastLoadedUrl());
        LFIApp.getAnalyticsTracker();
        assertFalse(GoogleAnalytics.getInstance(activity).getAppOptOut());

        // True means the WebViewClient handles the link itself instead of letting the WebView load
        // it, and it opens a confirmation dialog.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "ptx://google.analytics?optOut=1"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work posted by the confirmation runs before the flag is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // the tracker the app hands out from now on sends nothing
        LFIApp.getAnalyticsTracker();
        assertTrue(GoogleAnalytics.getInstance(activity).getAppOptOut());
    }
}
