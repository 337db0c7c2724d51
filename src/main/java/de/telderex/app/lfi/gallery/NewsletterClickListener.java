package de.telderex.app.lfi.gallery;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.JsonResponseTask;
import de.telderex.app.lfi.common.UrlHelper;

import org.json.JSONObject;

/**
 * Sends one registration request per click. registrationRunning blocks further requests until the
 * reply callback clears it.
 */
class NewsletterClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    NewsletterClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.registrationRunning) {
            activity.registrationRunning = true;
            garrinex.client.ResponseCallback<JSONObject> callback;
            String url;
            activity.setRegisterButtonPressed(true);
            callback = new NewsletterResponseCallback(this);
            url = UrlHelper.buildUrl(activity.getString(R.string.gallery_newsletter_registration), activity);
            // Every "%email%" in the URL is replaced with the typed text, URL-encoded (a "+" stays a "+").
            url = url.replace("%email%", Uri.encode(((EditText) activity.findViewById(R.id.editText)).getText().toString()));
            garrinex.client.Logger.verbose(activity.logTag, url);
            new JsonResponseTask(callback).execute(url);
        }
    }
}
