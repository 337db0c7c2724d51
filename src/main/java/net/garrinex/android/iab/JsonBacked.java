/*
 * Lets a DownloadInfo be built straight from a JSONObject, handing the object unchanged to the
 * parent constructor.
 */
package net.garrinex.android.iab;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBacked extends DownloadInfo {

    public JsonBacked(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
}
