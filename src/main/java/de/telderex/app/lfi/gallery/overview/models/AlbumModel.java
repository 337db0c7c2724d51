/*
 * Turns album JSON into an overview tile: name as title and description, one random thumbnail, and
 * a "showAlbum" action aimed at the album's idx.
 */
package de.telderex.app.lfi.gallery.overview.models;

import android.content.Context;

import garrinex.client.Logger;

import org.json.JSONObject;

public class AlbumModel extends BaseModel implements OverviewItem {
    /**
     * getClass() gives the runtime class, so a subclass's errors from this constructor are logged
     * under the subclass name.
     */
    public String logTag = getClass().getName();
    protected AlbumType albumType = AlbumType.GENERIC;

    public AlbumModel(JSONObject json, int size, Context context) {

        super(json, size, context);

        try {
            this.title = json.getString("name");
            this.description = json.getString("name");

            this.setRandomThumbnail(json.getJSONArray("thumbnails"));

            this.action = "showAlbum";
            this.target = json.getString("idx");
        } catch (Exception e) {
            Logger.error(logTag, "error parsing album", e);
        }
    }
}
