package net.garrinex.android.iab;

import android.os.Handler;
import android.os.Looper;

import lib.android.rest.client.RequestListener;
import lib.android.rest.client.RestTask;

import java.util.Map;

class PurchaseTask extends RestTask<PurchaseCode> {


    final InAppOfferManager manager;
	final RequestListener callback;

	PurchaseTask(InAppOfferManager manager, RequestListener listener, boolean retry, Map headers, RequestListener purchaseCallback) {
		super(listener, retry, headers);
		this.manager = manager;
		this.callback = purchaseCallback;
    }

	@Override
	protected void handleError(ServerError error) throws BillingException {
		PurchaseCode result = parseResult(error);
		// Posting to the main looper runs the callback on the UI thread, even when the error
		// arrives on a worker thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ResultRunnable(this, result));
	}

	@Override
	protected PurchaseCode parseResult(ServerError error) {
		// Codes other than 401, 450 and 475 fall through as ALLOWED.
		PurchaseCode result = PurchaseCode.ALLOWED;
		switch (error.getCode()) {
            case 401:   result = PurchaseCode.NOT_ALLOWED;
                break;
            case 450: result = PurchaseCode.OFFER_ITEMS_ALREADY_PURCHASED;
            break;
            case 475: result = PurchaseCode.OFFER_ALREADY_PURCHASED;
            break;
        }
		return result;
	}
}
