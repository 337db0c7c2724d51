/*
 * Album tile marked CATEGORY; AlbumModel sets its description to the name, and it is cleared once
 * the parent constructor finishes.
 */
package de.telderex.app.lfi.gallery.overview.models;

import android.content.Context;

import org.json.JSONObject;

public class CategoryAlbumModel extends AlbumModel implements OverviewItem {

    public String logTag = CategoryAlbumModel.class.getName();
    protected boolean expanded = false;

    public CategoryAlbumModel(JSONObject json, int size, Context context) {

        super(json, size, context);

        this.albumType = AlbumType.CATEGORY;
        this.description = "";
    }
}
