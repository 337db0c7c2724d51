package net.garrinex.android.iab;

/**
 * Purchase outcome receiver. Both outcomes carry an ActionResult with a code and a message.
 */
public abstract class PurchaseCallback {
	/** Called when a purchase has been completed successfully.
	 * @param result   The result of this callback contains the data of the purchase.
	 */
	abstract public void onSuccess(ActionResult result);
	/** Called when the purchase process has failed.
	 * @param result   Contains information about what went wrong during the purchase process.
	 */
	abstract public void onFailure(ActionResult result);
}
