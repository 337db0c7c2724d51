/*
 * Background JSON request that registers a user. A successful answer is parsed into a UserInfo,
 * given the names of the submitted user and saved locally. The returned ActionResult carries the
 * saved user and the server's code and message, or code 300 and a localized message when saving
 * fails. A server error is posted to the purchase callback on the main thread as an ActionResult
 * with the server's code and message, after which the task is cancelled and a BillingException
 * thrown.
 */
package net.garrinex.android.iab;

import android.os.Handler;
import android.os.Looper;

import de.telderex.app.lfi.R;
import garrinex.client.Logger;
import garrinex.client.ResponseCallback;
import garrinex.client.JsonResponseTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RegistrationTask extends JsonResponseTask<ActionResult> {

    final InAppOfferManager owner;
    final PurchaseCallback store;
    final UserInfo user;

    RegistrationTask(InAppOfferManager owner, ResponseCallback failureCallback, boolean useEncryptedCreds, Map headers, PurchaseCallback store, UserInfo user) {
        super(failureCallback, useEncryptedCreds, headers);

        this.owner = owner;
        this.store = store;
        this.user = user;
    }

    @Override
    protected void handleError(ServerError errorFromServer) throws BillingException {
        final ActionResult result = new ActionResult();
        result.code = errorFromServer.getErrorCode();
        result.message = errorFromServer.getMessage();

        // Posting to the main looper's Handler delivers the failure on the main thread, whatever
        // thread handleError runs on.
        new Handler(Looper.getMainLooper()).post(new FailureDeliveryTask(this, result));
        // Cancelled, so the callback's onError does not deliver a second failure.
        cancel(false);
        throw new BillingException("Registraition failed", null);
    }

    @Override
    protected ActionResult handleAnswer(ServerError result) throws JSONException {
        Logger.info(InAppOfferManager.TAG, "registration successful");

        final JSONObject userJson = (JSONObject) result.getResult();
        final UserInfo userInfo = new UserInfo(userJson);
        // The names come from the submitted user, overriding whatever the JSON constructor set.
        userInfo.setFirstName(user.getFirstName());
        userInfo.setLastName(user.getLastName());


        final ActionResult actionResult = new ActionResult();

        if (UserStore.saveUser(userInfo, owner.context)) {
            // purchase is set only when the save succeeds; on the other branch it stays unset.
            actionResult.purchase = userInfo;
            actionResult.code = result.getErrorCode();
            actionResult.message = result.getMessage();
        } else {
            actionResult.code = 300;
            actionResult.message = owner.context.getString(R.string.registration_failure_internal);
            Logger.error(InAppOfferManager.TAG, "could not save user to local db");
        }

        return actionResult;
    }
}
