package net.garrinex.android.iab;

import lib.android.rest.client.RequestListener;
import lib.android.rest.client.RestTask;

import java.util.Map;

class ConsumeTask extends RestTask<Boolean> {


    final InAppOfferManager manager;
    final RequestListener callback;

    ConsumeTask(InAppOfferManager manager, RequestListener listener, boolean retry, Map headers, RequestListener consumeFinished) {
        super(listener, retry, headers);

        this.manager = manager;
        this.callback = consumeFinished;
    }

    /**
     * Errors go to the consume-finished listener, not to the listener passed to RestTask.
     */
    @Override
    protected void handleError(ServerError error) {
        callback.onFailure();
    }

    /**
     * Only code 0 counts as consumed. Every other code yields false.
     */
    @Override
    protected Boolean parseResult(ServerError error) {
        return error.getCode() == 0;
    }
}
