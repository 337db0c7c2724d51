/*
 * Turns the server's reply to an upload into one of two endings on the upload activity:
 * finishUploaded or finishWithMessage. A status code of 0 means success, and an error/suberror
 * pair becomes the message shown. A JSON parse failure or a transport error both show the generic
 * upload error string.
 */
package de.telderex.app.lfi.gallery.upload;

import garrinex.client.ResponseCallback;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.request.ApiResponse;

import org.json.JSONObject;

class UploadResponseHandler
        implements ResponseCallback<ApiResponse> {

    final UploadActivity activity;

    UploadResponseHandler(UploadActivity activity) {
        this.activity = activity;
    }

    /**
     * A missing body, a missing "status" or "code", or a status without both "error" and
     * "suberror" all end in finishUploaded.
     */
    @Override
    public void onSuccess(ApiResponse response) {
        JSONObject json = response.json;
        if (json != null) {
            try {
                if (json.has("status")) {
                    // getJSONObject throws when "status" is not an object, and the catch below
                    // turns that into the generic error message.
                    JSONObject statusObj = json.getJSONObject("status");
                    if (statusObj != null) {
                        if (statusObj.has("code")) {
                            // A "code" that is not numeric makes getInt throw, which also leads to
                            // the generic error message.
                            int code = statusObj.getInt("code");
                            // A code of 0 ends the screen as uploaded before any error text is
                            // read.
                            if (code == 0) {
                                activity.finishUploaded();
                                return;
                            }
                            if (statusObj.has("error") && statusObj.has("suberror")) {
                                // The two strings are joined with no separator, so "A" and "B"
                                // become "AB".
                                String msgFromServer = statusObj.getString("error") + statusObj.getString("suberror");
                                activity.finishWithMessage(msgFromServer);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // This catches any exception from the parsing above and returns, so finishUploaded
                // at the end is skipped.
                activity.finishWithMessage(activity.getString(R.string.upload_error_message));
                return;
            }
        }
        activity.finishUploaded();
    }

    @Override
    public void onError() {
        activity.finishWithMessage(activity.getString(R.string.upload_error_message));
    }
}
