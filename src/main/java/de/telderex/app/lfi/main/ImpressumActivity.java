package de.telderex.app.lfi.main;

import android.os.Bundle;
import android.webkit.WebView;

import app.analytics.OptOutWebViewClient;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.common.UrlHelper;

/**
 * The imprint and privacy page. Its ptx://google.analytics?optOut=.. link opens the analytics
 * opt-out dialog (OptOutWebViewClient).
 */
public class ImpressumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getString(R.string.menubar_title_contact);
        menuTextId = R.id.MENU_BUTTON_CONTACT;
        setContentView(R.layout.activity_impressum);
        super.onCreate(savedInstanceState);

        WebView webView = findViewById(R.id.impressum_webview);
        webView.setWebViewClient(new OptOutWebViewClient(findViewById(R.id.impressum_progress)));
        webView.loadUrl(UrlHelper.buildUrl(getString(R.string.url_impressum), this));
    }
}
