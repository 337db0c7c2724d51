/*
 * Response callback whose onError and onSuccess do nothing, used where a request is made but its
 * outcome is not acted on.
 */
package de.telderex.app.lfi.common;

import garrinex.client.ResponseCallback;

import de.telderex.app.lfi.common.request.ApiResponse;

class EmptyLoadCallback implements ResponseCallback<ApiResponse> {

    final BaseActivity activity;

    EmptyLoadCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(ApiResponse result) {

    }
}
