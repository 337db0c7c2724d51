package net.garrinex.android.iab;

import common.client.core.Strings;
import common.client.core.util.ResultCallback;

/**
 * Registration callback that forwards success results to the purchase callback unchanged.
 */
class RegistrationCallback implements ResultCallback<ActionResult> {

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
    public void onFailure() {
        final ActionResult result = new ActionResult();
        result.purchase = user;
        result.code = 6000;
        result.message = owner.context.getString(Strings.registration_failure_general);
    }
}
