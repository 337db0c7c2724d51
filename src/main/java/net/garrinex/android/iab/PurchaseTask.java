/*
 * Asks the server whether a purchase may proceed and maps its status code to a PurchaseCode. An
 * error response is mapped the same way and delivered through the purchase callback's onSuccess on
 * the main thread via ResultRunnable, so an error also reaches that callback as a code, not as a
 * failure.
 */
package net.garrinex.android.iab;

import android.os.Handler;
import android.os.Looper;

import garrinex.client.ResponseCallback;
import garrinex.client.JsonResponseTask;

import java.util.Map;

class PurchaseTask extends JsonResponseTask<PurchaseCode> {


    final InAppOfferManager manager;
	final ResponseCallback callback;

	PurchaseTask(InAppOfferManager manager, ResponseCallback listener, boolean retry, Map headers, ResponseCallback purchaseCallback) {
		super(listener, retry, headers);
		this.manager = manager;
		this.callback = purchaseCallback;
    }

	@Override
	protected void handleError(ServerError error) throws BillingException {
		PurchaseCode result = handleAnswer(error);
		// A Handler on the main looper makes the callback run on the UI thread, whatever thread
		// handleError is called on.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ResultRunnable(this, result));
	}

	@Override
	protected PurchaseCode handleAnswer(ServerError error) {
		// Any code outside the switch, such as 0 or 500, yields ALLOWED.
		PurchaseCode result = PurchaseCode.ALLOWED;
		switch (error.getErrorCode()) {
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
