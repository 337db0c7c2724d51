/*
 * Passes status envelopes straight to JsonResultListener.onSuccess, wrapped around an ApiRequest
 * whose callback collects the ApiResponse it receives. The test then checks hasError and errors.
 * An error with a suberror becomes a single entry joined by a newline. An error alone becomes a
 * single entry. Code 0 yields an empty list.
 */
package de.telderex.app.lfi.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import garrinex.client.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content server's status envelope: an error status always reaches the caller with a message. */
@RunWith(RobolectricTestRunner.class)
public class JsonResultListenerTest {

    /**
     * got is read right after onSuccess returns, so the response must be delivered synchronously;
     * if the callback never ran, get(0) throws IndexOutOfBoundsException.
     */
    private static ApiResponse answer(String json) throws Exception {
        List<ApiResponse> got = new ArrayList<>();
        ApiRequest request = new ApiRequest(new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                got.add(response);
            }

            @Override
            public void onError() {
            }
        }, "http://localhost:18765/", new HashMap<>(), RuntimeEnvironment.getApplication());
        // The request is never sent; the listener receives the parsed object directly.
        new JsonResultListener(request).onSuccess(new JSONObject(json));
        return got.get(0);
    }

    @Test
    public void errorStatusCarriesItsMessage() throws Exception {
        ApiResponse both = answer("{\"status\":{\"code\":3,\"error\":\"Login failed\",\"suberror\":\"wrong password\"}}");
        assertTrue(both.hasError);
        assertEquals(Collections.singletonList("Login failed\nwrong password"), both.errors);

        // without a suberror callers still find errors.get(0)
        ApiResponse errorOnly = answer("{\"status\":{\"code\":3,\"error\":\"Login failed\"}}");
        assertTrue(errorOnly.hasError);
        assertEquals(Collections.singletonList("Login failed"), errorOnly.errors);

        // With code 0 and no error fields the errors list is empty.
        assertEquals(Collections.emptyList(), answer("{\"status\":{\"code\":0}}").errors);
    }
}
