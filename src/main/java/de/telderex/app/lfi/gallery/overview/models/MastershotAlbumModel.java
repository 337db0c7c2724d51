/*
 * Album tile marked MASTERSHOT. It replaces AlbumModel's description with a localized caption
 * built from the name, except for the "More"/"Mehr" entry.
 */
package de.telderex.app.lfi.gallery.overview.models;

import android.content.Context;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;

import org.json.JSONObject;

public class MastershotAlbumModel extends AlbumModel implements OverviewItem {

    public String logTag = MastershotAlbumModel.class.getName();

    protected boolean expanded = false;

    public MastershotAlbumModel(JSONObject json, int size, Context context) {

        // AlbumModel has already parsed every field and picked a thumbnail; the block below parses
        // again, so the second random pick wins.
        super(json, size, context);

        this.albumType = AlbumType.MASTERSHOT;

        try {
            this.title = json.getString("name");

            String name = json.getString("name") + "\n";

            if (this.title.equalsIgnoreCase("More") || this.title.equalsIgnoreCase("Mehr")) {
                this.description = "";
            }
            else {
                // Only the placeholder together with its trailing space is replaced, by the name
                // plus a newline.
                this.description = context.getString(R.string.gallery_overview_mastershot_title).replace("%name% ", name);
            }

            this.setRandomThumbnail(json.getJSONArray("thumbnails"));

            this.action = "showAlbum";
            this.target = json.getString("idx");
        } catch (Exception e) {
            Logger.error(logTag, "error parsing mastershot album", e);
        }
    }
}
