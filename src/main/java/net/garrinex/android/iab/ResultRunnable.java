/*
 * Delivers a PurchaseCode to the owning PurchaseTask's purchase callback through onSuccess when a
 * Handler runs it.
 */
package net.garrinex.android.iab;

class ResultRunnable implements Runnable {

	final PurchaseTask parent;

	final PurchaseCode result;

	ResultRunnable(PurchaseTask parent, PurchaseCode result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void run() {
		parent.callback.onSuccess(result);
	}
}
