/*
 * Final callback of a registration request: a server result is passed straight to the purchase
 * callback, while a failed request becomes an ActionResult with code 6000, the user as its
 * purchase and a localized general-failure message.
 */
package net.garrinex.android.iab;

import de.telderex.app.lfi.R;
import garrinex.client.ResponseCallback;

class RegistrationCallback implements ResponseCallback<ActionResult> {

    final InAppOfferManager owner;
    final PurchaseCallback store;
    final UserInfo user;

    RegistrationCallback(InAppOfferManager owner, PurchaseCallback store, UserInfo user) {
        this.owner = owner;
        this.store = store;
        this.user = user;
    }

    @Override
    public void onSuccess(ActionResult actionResult) {
        store.onSuccess(actionResult);
    }

    @Override
    public void onError() {
        final ActionResult result = new ActionResult();
        result.purchase = user;
        result.code = 6000;
        result.message = owner.context.getString(R.string.registration_failure_general);
        store.onFailure(result);
    }
}
