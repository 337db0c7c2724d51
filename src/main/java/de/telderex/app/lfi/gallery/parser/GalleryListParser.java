/*
 * HTTP task that reads a gallery response into one string and passes its "gallerypicture" array to
 * GalleryJsonParser, which needs the stored Context for the base-url resource.
 */
package de.telderex.app.lfi.gallery.parser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import garrinex.client.HttpRequestTask;
import garrinex.client.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to parse a json list of images.
 */

public class GalleryListParser extends HttpRequestTask<ImageList> {
    Context context;

    public GalleryListParser(ResponseCallback<ImageList> handler, Context context, boolean useCookies) {
        super(handler);
        this.context = context;
        setUseCookies(useCookies);
    }

    @Override
    public ImageList parseResponse(Reader httpInputStream) throws IOException, JSONException {
        StringBuilder jsonStringBuilder = new StringBuilder();

        BufferedReader reader = new BufferedReader(httpInputStream);

        String line = null;
        // Lines are rejoined with "\n", because readLine strips the line ends.
        while ((line = reader.readLine()) != null) {
            jsonStringBuilder.append(line);
            jsonStringBuilder.append("\n");
        }

        // A body that is not a JSON object, or that lacks the "gallerypicture" array, throws
        // JSONException to the caller instead of giving an empty list.
        JSONObject galleryJson = new JSONObject(jsonStringBuilder.toString());

        return GalleryJsonParser.parseImages(galleryJson.getJSONArray("gallerypicture"), context);
    }
}
