/*
 * HTTP task that reads the whole video details response, parses it as a JSON array and returns the
 * first object in it.
 */
package de.telderex.app.lfi.news;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import garrinex.client.HttpRequestTask;
import garrinex.client.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoDetailsParser extends HttpRequestTask<JSONObject> {
	final NewsDetailFragment fragment;

	VideoDetailsParser(NewsDetailFragment fragment, ResponseCallback<JSONObject> callback) {
		super(callback);
		this.fragment = fragment;
	}

	@Override
	public JSONObject parseResponse(Reader in) throws IOException, JSONException {
		StringBuilder resultBuilder = new StringBuilder();
		BufferedReader fileReader = new BufferedReader(in);
		String line;
		while ((line = fileReader.readLine()) != null) {
			// Lines are joined again with newlines; JSON ignores this whitespace, so the parsed
			// value is unaffected.
			resultBuilder.append(line).append("\n");
		}

		JSONArray json = new JSONArray(resultBuilder.toString());

		// getJSONObject throws JSONException for an empty array or a first element that is not an
		// object, and parseResponse passes it on to its caller.
		JSONObject detailsJSONObject = json.getJSONObject(0);

		Log.d(this.tag, "finished parsing result");

		return detailsJSONObject;
	}
}
