package de.telderex.app.lfi.common.request;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Contains the error from a Request to the Server. If error exists hasError is true and the description stored in errors
 */
public class ApiResponse {
    /**
     * By default a response means success with no errors, and json stays null until set.
     */
    public boolean hasError = false;
    public ArrayList<String> errors = new ArrayList<>();
    public JSONObject json;
}
