/*
 * Builds a tile whose title, description, action and target all come straight from the JSON, with
 * one random thumbnail.
 */
package de.telderex.app.lfi.gallery.overview.models;

import android.content.Context;

import garrinex.client.Logger;

import org.json.JSONObject;

public class CustomModel extends BaseModel implements OverviewItem {

    public String logTag = CustomModel.class.getName();

    public CustomModel(JSONObject json, int size, Context context) {
        super(json, size, context);

        // A missing key ends parsing at that step; fields assigned before it keep their values and
        // later ones stay null.
        try {
            this.title = json.getString("title");
            this.description = json.getString("description");

            this.setRandomThumbnail(json.getJSONArray("thumbnails"));

            this.action = json.getString("action");
            this.target = json.getString("target");
        } catch (Exception e) {
            Logger.error(logTag, "error parsing mastershot album", e);
        }
    }
}
