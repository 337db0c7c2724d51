package garrinex.client;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Client um die wichtigsten WebView-Events abzufangen und eigene Aktionen auszuführen
 *
 */
public class ProgressWebViewClient extends WebViewClient {
  protected final ProgressBar progressBar;
  protected String currentUrl;

  public ProgressWebViewClient(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  /**
   * Set Sichtbarkeit des Lade Indikators
   *
   * @see android.view.View#setVisibility(int)
   */
  protected void setProgressVisibility(final int visibility) {
    if (progressBar != null) {
      progressBar.setVisibility(visibility);
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    // Remembered so that shouldOverrideUrlLoading knows which URL may stay in the WebView.
    currentUrl = url;
    // hide single content progressbar
    setProgressVisibility(View.INVISIBLE);

    super.onPageFinished(view, url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    setProgressVisibility(View.VISIBLE);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode,
      String description, String failingUrl) {
    // Replaces the failed page with a blank one.
    view.loadUrl("about:blank");
    setProgressVisibility(View.INVISIBLE);
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  /**
   * Before the first page finishes, and for the current URL, the WebView's default handling
   * applies. Any other link is opened externally and never loaded in the WebView.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (currentUrl == null || currentUrl.equals(url)) {
      return super.shouldOverrideUrlLoading(view, url);
    } else {
      return openExternally(view, url);
    }
  }

  /**
   * Opens the link in an external application via an ACTION_VIEW intent.
   *
   * @return always true
   */
  protected boolean openExternally(final WebView view, final String url) {
    // A link that no installed app handles is dropped.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    try {
      view.getContext().startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // nothing opens it
    }
    return true;
  }
}
