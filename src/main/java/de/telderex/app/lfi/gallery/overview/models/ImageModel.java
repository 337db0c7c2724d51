/*
 * Builds a tile for a single picture: owner name as title, the first line of the name as
 * description, and a "showPicture" action targeting the given picture id.
 */
package de.telderex.app.lfi.gallery.overview.models;

import android.content.Context;

import garrinex.client.Logger;

import org.json.JSONObject;

public class ImageModel extends BaseModel implements OverviewItem {

    public String logTag = getClass().getName();


    public ImageModel(JSONObject json, int size, Context context, Integer pictureId) {

        super(json, size, context);

        try {
            this.title = json.getString("owner_name");

            this.description = json.getString("name").split("\n")[0];

            // The image JSON itself carries imgsizex, imgsizey and webfile.
            setThumbnail(json);

            this.action = "showPicture";
            this.target = pictureId.toString();
        } catch (Exception e) {
            Logger.error(logTag, "error parsing image", e);
        }
    }
}
