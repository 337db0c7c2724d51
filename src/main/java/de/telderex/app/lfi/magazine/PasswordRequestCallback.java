/*
 * Receives the result of a new-password request: a non-null user closes the subscription form,
 * while a null user or an error shows the failure message and logs it.
 */
package de.telderex.app.lfi.magazine;

import garrinex.client.ResponseCallback;
import garrinex.client.Logger;

import de.telderex.app.lfi.R;

import net.garrinex.android.iab.UserInfo;

class PasswordRequestCallback implements ResponseCallback<UserInfo> {

    final MagazineActivity activity;

    PasswordRequestCallback(MagazineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // A null body is handled exactly like an error.
        if (userInfo == null) {
            onError();
        }else{
            activity.removeSubscriptionFragment();
        }
    }

    @Override
    public void onError() {
        activity.showErrorResource(R.string.registration_new_password_failure_message);
        Logger.debug(MagazineActivity.TAG, "Error requesting new password");
    }
}
