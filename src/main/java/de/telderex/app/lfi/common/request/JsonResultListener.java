package de.telderex.app.lfi.common.request;

import d.a.a.a.h;

import org.json.JSONObject;

class JsonResultListener implements d.a.a.a.d_2<JSONObject> {
    final ApiRequest request;

    JsonResultListener(ApiRequest req) {
        request = req;
    }

    @Override
    public void a(JSONObject result) {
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

                        // A message is added only when error and suberror are both present.
                        // Otherwise hasError is true and errors stays empty.
                        if (status.has("error") && status.has("suberror")) {
                            response.errors.add(status.getString("error") + "\n" + status.getString("suberror"));
                        }
                    }
                }
            }

            response.json = result;

            // notify listener about result
            request.listener.a(response);
        } catch (Exception e) {
            // This also catches exceptions thrown by listener.a(response), so a listener that
            // throws then receives a() as well.
            h.b(JsonResultListener.class.getName(), e);
            a();
        }
    }

    @Override
    public void a() {
        request.listener.a();
    }
}
