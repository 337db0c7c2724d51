/*
 * Turns the gallery JSON array into an ImageList of GalleryImage entries. parseImages walks the
 * array, calls parseImage for each node and drops repeats by webfile id. parseImage maps the known
 * keys and builds the url from a base-url string resource plus the id.
 */
package de.telderex.app.lfi.gallery.parser;

import android.content.Context;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to parse JSON responses of the gallery.
 */

public class GalleryJsonParser {
    static public String TAG = "JsonParser";

    public static ImageList parseImages(JSONArray json, Context context) {
        ImageList modules = new ImageList();

        // webfile ids already added, to skip duplicates
        Set<String> seenIds = new HashSet<>();

        for (int i = 0; i < json.length(); i++) {
            try {
                GalleryImage currentImage = parseImage(context, json.getJSONObject(i));

                // Ids are compared as strings. Entries without a "webfile" key all keep id 0, so
                // only the first of those is kept.
                if (!seenIds.contains(currentImage.getWebfileId() + "")) {
                    modules.addImage(currentImage);
                    seenIds.add(currentImage.getWebfileId() + "");
                }
            } catch (JSONException e) {
                // A malformed node is logged and skipped, and the loop goes on with the next
                // index.
                Logger.error(TAG, "error parsing image node");
            }
        }

        return modules;
    }

    public static GalleryImage parseImage(Context context, JSONObject json) throws JSONException {
        GalleryImage image = new GalleryImage();

        Image img = new Image();

        image.setImage(img);

        String caption = json.has("caption") ? json.getString("caption") : "";
        image.setCaption(caption);
        String ownerName = json.has("owner_name") ? json.getString("owner_name") : "";
        image.setOwnerName(ownerName);
        String name = json.has("name") ? json.getString("name") : "";
        image.setName(name);

        // The url is the base url plus the id, so id 17 gives base + "17". It is set on both the
        // nested and the outer image.
        if (json.has("webfile")) {
            image.setWebfileId(json.getInt("webfile"));
            img.setUrl(context.getString(R.string.webfile_base_url) + image.getWebfileId());
            image.setUrl(context.getString(R.string.webfile_base_url) + image.getWebfileId());
        }

        // Sizes are copied only when both keys exist; otherwise width and height stay 0.
        if (json.has("imgsizex") && json.has("imgsizey")) {
            img.setWidth(json.getInt("imgsizex"));
            img.setHeight(json.getInt("imgsizey"));

            image.setWidth(json.getInt("imgsizex"));
            image.setHeight(json.getInt("imgsizey"));
        }

        return image;
    }
}
