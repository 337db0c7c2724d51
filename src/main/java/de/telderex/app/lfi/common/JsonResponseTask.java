/*
 * Turns an HTTP response body into a JSONObject for an HttpRequestTask, which calls parseResponse
 * with a reader on the body; the optional constructor flag switches cookie use on.
 */
package de.telderex.app.lfi.common;

import android.util.Log;

import garrinex.client.HttpRequestTask;
import garrinex.client.ResponseCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseTask extends HttpRequestTask<JSONObject> {

    private static final String TAG = JsonResponseTask.class.getName();

    public JsonResponseTask(ResponseCallback<JSONObject> resultListener, boolean useCookies) {
        this(resultListener);
        // The flag is handed to setUseCookies only after the listener constructor has run.
        setUseCookies(useCookies);
    }

    public JsonResponseTask(ResponseCallback<JSONObject> resultListener) {
        super(resultListener);
    }

    @Override
    public JSONObject parseResponse(Reader responseReader) throws IOException, JSONException {
        StringBuilder response = new StringBuilder();
        BufferedReader br = new BufferedReader(responseReader);
        String line;
        // Reads the whole body before parsing; readLine strips line ends, so each is put back as
        // "\n". An empty body yields "" and the JSONObject constructor then throws JSONException.
        while ((line = br.readLine()) != null) {
            response.append(line).append("\n");
        }

        JSONObject jo = new JSONObject(response.toString());
        Log.d(TAG, "finished parsing result");

        return jo;
    }
}
