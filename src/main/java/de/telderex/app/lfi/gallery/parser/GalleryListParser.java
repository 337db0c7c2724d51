package de.telderex.app.lfi.gallery.parser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import net.http.json.request.JsonRequest;
import net.http.json.request.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to parse a json list of images.
 */

public class GalleryListParser extends JsonRequest<ImageList> {
    Context context;

    /**
     * The context is kept because the JSON parser needs it to resolve the webfile base URL string.
     */
    public GalleryListParser(ResponseHandler<ImageList> handler, Context context, boolean abortOnErrorResponse) {
        super(handler);
        this.context = context;
        setAbortOnErrorResponse(abortOnErrorResponse);
    }

    @Override
    public ImageList parse(Reader httpInputStream) throws IOException, JSONException {
        StringBuilder jsonStringBuilder = new StringBuilder();

        BufferedReader reader = new BufferedReader(httpInputStream);

        String line = null;
        while ((line = reader.readLine()) != null) {
            jsonStringBuilder.append(line);
            jsonStringBuilder.append("\n");
        }

        // The whole body must be one JSON object. getJSONArray throws JSONException when the
        // "gallerypicture" key is missing or is not an array.
        JSONObject galleryJson = new JSONObject(jsonStringBuilder.toString());

        return GalleryJsonParser.parseImages(galleryJson.getJSONArray("gallerypicture"), context);
    }
}
