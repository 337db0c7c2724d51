package de.telderex.app.lfi.magazine;

import lib.core.common.util.Callback;
import lib.core.common.util.Logger;

import de.telderex.app.lfi.R;

import net.garrinex.android.iab.UserInfo;

class PasswordRequestCallback implements Callback<UserInfo> {

    final MagazineActivity activity;

    PasswordRequestCallback(MagazineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // A null user is handled like a failure, with the same message and log entry.
        if (userInfo == null) {
            onFailure();
        }else{
            activity.removeSubscriptionFragment();
        }
    }

    /**
     * The subscription fragment stays open on failure.
     */
    @Override
    public void onFailure() {
        activity.showErrorResource(R.string.registration_new_password_failure_message);
        Logger.log(MagazineActivity.TAG, "Error requesting new password");
    }
}
