/*
 * Sends a consume request through JsonResponseTask and reduces the server's answer to a success
 * flag. It keeps the manager and a second callback alongside the listener passed to the
 * superclass.
 */
package net.garrinex.android.iab;

import garrinex.client.ResponseCallback;
import garrinex.client.JsonResponseTask;

import java.util.Map;

class ConsumeTask extends JsonResponseTask<Boolean> {


    final InAppOfferManager manager;
    final ResponseCallback callback;

    ConsumeTask(InAppOfferManager manager, ResponseCallback listener, boolean retry, Map headers, ResponseCallback consumeFinished) {
        super(listener, retry, headers);

        this.manager = manager;
        this.callback = consumeFinished;
    }

    /**
     * Errors go to the consume-finished listener, not to the listener passed to JsonResponseTask.
     */
    @Override
    protected void handleError(ServerError error) {
        callback.onError();
    }

    @Override
    protected Boolean handleAnswer(ServerError error) {
        // Error code 0 gives true; any other code, such as 1 or 401, gives false.
        return error.getErrorCode() == 0;
    }
}
