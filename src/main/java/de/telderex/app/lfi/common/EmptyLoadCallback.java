package de.telderex.app.lfi.common;

import app.base.core.util.ResultCallback;

import de.telderex.app.lfi.common.request.ApiResponse;

/**
 * Callback for session checks whose outcome is ignored: both success and failure do nothing.
 */
class EmptyLoadCallback implements ResultCallback<ApiResponse> {

    final BaseActivity activity;

    EmptyLoadCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess(ApiResponse result) {

    }
}
