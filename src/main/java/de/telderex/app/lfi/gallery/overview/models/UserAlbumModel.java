/*
 * Album tile marked USER whose description is empty once the parent constructor finishes;
 * setDescription lets a caller fill it in later.
 */
package de.telderex.app.lfi.gallery.overview.models;

import android.content.Context;

import org.json.JSONObject;

public class UserAlbumModel extends AlbumModel implements OverviewItem {

    public String logTag = UserAlbumModel.class.getName();

    public UserAlbumModel(JSONObject json, int size, Context context) {

        super(json, size, context);

        this.albumType = AlbumType.USER;
        this.description = "";
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
