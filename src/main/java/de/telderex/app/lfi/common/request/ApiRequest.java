/*
 * Builds a server request URL at construction and, on execute, fetches it as JSON with cookies on,
 * handing the result through JsonResultListener to the ApiResponse callback.
 */
package de.telderex.app.lfi.common.request;

import android.content.Context;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.JsonResponseTask;

import garrinex.client.HttpRequestTask;
import garrinex.client.ResponseCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequest {
    private String url;
    ResponseCallback<ApiResponse> listener;

    public ApiRequest(ResponseCallback<ApiResponse> listener, String url, HashMap<String, String> paramHash, Context context) {
        this.listener = listener;
        this.url = buildUrl(url, paramHash, context);
    }

    /**
     * Mutates the caller's map: the two fixed parameters are added and every entry is removed
     * while it is appended, so the map is empty afterwards. Order follows HashMap iteration, not
     * insertion, and only values are URL-encoded; {q: "a b"} gives q=a+b among three pairs, the
     * first after ? and the rest after &.
     */
    private String buildUrl(String url, HashMap<String, String> paramHash, Context context) {
        paramHash.put("__transform__", "json");
        paramHash.put("__language__", context.getString(R.string.lang_short));

        Iterator<Map.Entry<String, String>> iterator = paramHash.entrySet().iterator();
        String separator = "?";

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();

            url += separator + entry.getKey() + "=" + URLEncoder.encode(entry.getValue());
            iterator.remove();

            separator = "&";
        }

        return url;
    }

    public void execute() {
        JsonResultListener jrListener = new JsonResultListener(this);

        // Cookies are turned on for every ApiRequest (the session of the content server).
        HttpRequestTask<JSONObject> task = new JsonResponseTask(jrListener, true);
        task.execute(url);
    }
}
