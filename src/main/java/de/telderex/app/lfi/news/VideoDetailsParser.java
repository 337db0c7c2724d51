package de.telderex.app.lfi.news;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import lib.android.common.util.ResponseParser;
import lib.android.common.util.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoDetailsParser extends ResponseParser<JSONObject> {
	final NewsDetailFragment fragment;

	VideoDetailsParser(NewsDetailFragment fragment, ResultCallback<JSONObject> callback) {
		super(callback);
		this.fragment = fragment;
	}

	@Override
	public JSONObject parseReader(Reader in) throws IOException, JSONException {
		StringBuilder resultBuilder = new StringBuilder();
		BufferedReader fileReader = new BufferedReader(in);
		String line;
		while ((line = fileReader.readLine()) != null) {
			resultBuilder.append(line).append("\n");
		}

		String result = resultBuilder.toString();
		JSONArray json = new JSONArray(result);

		JSONObject detailsJSONObject = json.getJSONObject(0);

		Log.d(this.tag, "finished parsing result");

		return detailsJSONObject;
	}
}
