package app.analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.ProgressBar;

import de.telderex.app.lfi.R;
import garrinex.client.Logger;
import garrinex.client.ProgressWebViewClient;

import java.net.URI;
import java.net.URISyntaxException;

public class OptOutWebViewClient extends ProgressWebViewClient {

	private static final String TAG = OptOutWebViewClient.class.getName();
	
	public OptOutWebViewClient(ProgressBar progressBar) {
		super(progressBar);
	}
	
	/**
	 * The dialog is built and shown at once, so the context must be able to host a dialog; the web
	 * view's own context is passed for this.
	 */
	public void showOptOutDialog(Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.google_analytics_optout_alertview_title)
             .setMessage(R.string.google_analytics_optout_alertview_message)
             .setCancelable(true)
             .setPositiveButton(R.string.google_analytics_optout_alertview_button_ok, new OptOutClickListener(this, context))
             .setNegativeButton(R.string.google_analytics_optout_alertview_button_cancel, new DismissClickListener(this))
             .create()
             .show();
	}

	@Override
    public boolean shouldOverrideUrlLoading(WebView view,String url) {

	    URI uri;
	    try {
	        uri = new URI(url);
	     
	        if("ptx".equalsIgnoreCase(uri.getScheme()) && 
                "google.analytics".equalsIgnoreCase(uri.getHost())) {
                   
	            String query = uri.getQuery();

                if (query != null) {
                    String[] params = query.split("&");

                    for (String parameter : params) {
                        String[] parameterValues = parameter.split("=");
                        // Only the key is checked, ignoring case, and it needs exactly one '='
                        // with text after it: 'optOut=1' matches, but 'optOut', 'optOut=' and
                        // 'optOut=a=b' do not.
                        if (parameterValues.length == 2 && parameterValues[0].equalsIgnoreCase("optOut")) {
                            showOptOutDialog(view.getContext());
                            // Returning true stops the web view from navigating to the
                            // custom-scheme link.
                            return true;
                        }
                    }
                }
	        }
	    } catch (URISyntaxException e) {
            // A malformed URL is only logged and then handed to the parent like any other.
            Logger.error(TAG, "Could not create URI from string " + url);
	    }
	     
	 	return super.shouldOverrideUrlLoading(view, url);
	}
	
}
