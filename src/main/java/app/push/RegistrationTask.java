/*
 * Network task for one token upload started by PushRegistrar.sendRegistrationToServer. On a
 * successful answer it logs the token and stores it with the app version through
 * saveRegistrationId. On error it only logs, so nothing is saved until a later token refresh or
 * register call sends the token again.
 */
package app.push;

import android.content.Context;

import garrinex.client.JsonResponseTask;
import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import java.util.Map;

import net.garrinex.android.iab.ServerError;

final class RegistrationTask extends JsonResponseTask<Void> {
    final String token;
    final Context context;

    RegistrationTask(ResponseCallback<Void> callback, boolean useCache, Map<String, String> additionalHeader, String token, Context context) {
        super(callback, useCache, additionalHeader);
        this.token = token;
        this.context = context;
    }

    @Override
    protected void handleError(ServerError error) {
        Logger.info(PushRegistrar.TAG, "registration failed. " + error.getMessage() + " - " + error.getAdditionalMessage());
    }

    @Override
    protected Void handleAnswer(ServerError error) {
        Logger.info(PushRegistrar.TAG, "registration successful for token " + token);
        PushRegistrar.saveRegistrationId(context, token);
        return null;
    }
}
