/*
 * Background JSON request that asks the server for a new password. On success it builds a UserInfo
 * from the response, takes the names and subscription number from the user it was given, and saves
 * it locally, returning null if saving fails. A server error is logged and turned into a
 * BillingException.
 */
package net.garrinex.android.iab;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;
import garrinex.client.JsonResponseTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordResetTask extends JsonResponseTask<UserInfo> {

    final InAppOfferManager owner;
    final UserInfo user;

    PasswordResetTask(InAppOfferManager owner, ResponseCallback failureCallback, boolean useEncryptedCreds, Map headers, UserInfo userInfo) {
        super(failureCallback, useEncryptedCreds, headers);

        this.owner = owner;
        this.user = userInfo;
    }

    @Override
    protected void handleError(ServerError errorFromServer) throws BillingException {
        Logger.warn(InAppOfferManager.TAG, "request for a new password failed");
        throw new BillingException("request for a new password failed", null);
    }

    @Override
    protected UserInfo handleAnswer(ServerError result) throws JSONException {

        Logger.info(InAppOfferManager.TAG, "new password request successful");

        // The cast throws ClassCastException if the result is not a JSON object.
        final JSONObject userJson = (JSONObject) result.getResult();
        final UserInfo userInfo = new UserInfo(userJson);
        // These values come from the caller's UserInfo, overriding whatever the JSON constructor
        // set.
        userInfo.setFirstName(user.getFirstName());
        userInfo.setLastName(user.getLastName());
        userInfo.setSubscriptionNumber(user.getSubscriptionNumber());

        // A null return marks that the user could not be stored.
        if (!UserStore.saveUser(userInfo, owner.context)) {
            Logger.error(InAppOfferManager.TAG, "could not save user to local db");
            return null;
        }
        return userInfo;
    }
}
