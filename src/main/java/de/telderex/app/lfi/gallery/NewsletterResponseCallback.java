/*
 * Handles the reply to a newsletter registration sent by NewsletterClickListener. It always clears
 * registrationRunning and releases the register button. Status code "0" shows the success view and
 * sets registerSuccess. A reply without a status code, or one that fails to parse, shows the
 * no-internet error.
 */
package de.telderex.app.lfi.gallery;

import de.telderex.app.lfi.R;

import org.json.JSONObject;

class NewsletterResponseCallback implements garrinex.client.ResponseCallback<JSONObject> {
    final NewsletterClickListener owner;

    NewsletterResponseCallback(NewsletterClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Cleared before parsing, so every answer lets the user send another request.
        owner.activity.registrationRunning = false;

        try {
            JSONObject status = response.getJSONObject("status");
            owner.activity.setRegisterButtonPressed(false);

            // Code "1" shows error and suberror on two lines only when both keys exist; other
            // codes show nothing.
            if (status.has("code")) {
                if (status.getString("code").equals("0")) {
                    owner.activity.showRegisterSuccess();
                    owner.activity.registerSuccess = true;
                } else if (status.getString("code").equals("1")) {
                    if (status.has("error") && status.has("suberror")) {
                        owner.activity.showErrorDialog(status.getString("error") + "\n" + status.getString("suberror"));
                    }
                }
            } else {
                onError();
            }

        } catch (Exception e) {
            onError();
        }
    }

    @Override
    public void onError() {
        // A failed request frees the register button for another try, as an answer does.
        owner.activity.registrationRunning = false;
        owner.activity.setRegisterButtonPressed(false);
        owner.activity.showErrorResource(R.string.error_dialog_no_internet_connection_message);
    }
}
