package net.garrinex.android.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ServerError class is used by the requests to determine their result.
 *
 */
public class ServerError {
    private String additionalMessage;
    private String message;
    private Object result;
    private int errorCode;

    /**
     * additionalMessage, message and errorCode are required, and a missing one throws
     * JSONException. result is optional and stays null when absent.
     */
    public ServerError(JSONObject jsonObject) throws JSONException {
        additionalMessage = jsonObject.getString("additionalMessage");
        message = jsonObject.getString("message");
        errorCode = jsonObject.getInt("errorCode");
        if (jsonObject.has("result")) {
            // Kept as whatever JSON value get returns. Callers cast it to the type they expect;
            // OffersRequest expects a JSONArray.
            result = jsonObject.get("result");
        }
    }

    public String getAdditionalMessage() {
        return additionalMessage;
    }

    public String getMessage() {
        return message;
    }

    /**
     * can hold a {@link JSONObject} or {@link org.json.JSONArray}
     *
     * @return the parsed result or {@code null} if there is none
     */
    public Object getResult() {
        return result;
    }

    /**
     * @return the corresponding error code
     */
    public int getErrorCode() {
        return errorCode;
    }
}
