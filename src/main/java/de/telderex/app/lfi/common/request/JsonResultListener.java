package de.telderex.app.lfi.common.request;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import org.json.JSONObject;

class JsonResultListener implements ResponseCallback<JSONObject> {
    final ApiRequest request;

    JsonResultListener(ApiRequest req) {
        request = req;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            ApiResponse response = new ApiResponse();

            // A missing status or code leaves hasError false, so the response counts as success.
            if (result.has("status")) {
                JSONObject status = result.getJSONObject("status");

                if (status != null && status.has("code")) {
                    if (status.getInt("code") == 0) {
                        response.hasError = false;
                    } else {
                        response.hasError = true;

                        // error and suberror make one message; without both the error alone (or
                        // an empty one) is added, so errors is never empty when hasError is true.
                        if (status.has("error") && status.has("suberror")) {
                            response.errors.add(status.getString("error") + "\n" + status.getString("suberror"));
                        } else {
                            response.errors.add(status.optString("error", ""));
                        }
                    }
                }
            }

            response.json = result;

            // notify listener about result
            request.listener.onSuccess(response);
        } catch (Exception e) {
            // This also catches exceptions thrown by listener.onSuccess(response), so a listener
            // that throws then receives onError() as well.
            Logger.error(JsonResultListener.class.getName(), e);
            onError();
        }
    }

    @Override
    public void onError() {
        request.listener.onError();
    }
}
