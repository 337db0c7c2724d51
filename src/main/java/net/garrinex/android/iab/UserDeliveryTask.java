/*
 * Runnable that, when run, starts the manager's offer load for the stored user and listener, so
 * the load can be deferred, e.g. posted to a Handler.
 */
package net.garrinex.android.iab;

class UserDeliveryTask implements Runnable {

    final InAppOfferManager owner;
    final UserInfo user;
    final OfferLoadListener listener;

    UserDeliveryTask(InAppOfferManager owner, UserInfo user, OfferLoadListener listener) {
        this.owner = owner;
        this.user = user;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.loadOfferForUser(user, listener);
    }
}
