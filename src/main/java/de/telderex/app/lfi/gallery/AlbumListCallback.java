/*
 * Parses the JSON result of the page's getMenuLinks() script and turns each entry whose action is
 * "ShowAlbum" into an AlbumModel, which it appends to the owning fragment's overviewItems;
 * GalleryWebViewFragment later hands that list to showAlbumFragment.
 */
package de.telderex.app.lfi.gallery;

import android.webkit.ValueCallback;

import de.telderex.app.lfi.gallery.overview.models.AlbumModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AlbumListCallback implements ValueCallback<String> {

    final GalleryWebViewFragment.ProgressWebViewClient owner;

    AlbumListCallback(GalleryWebViewFragment.ProgressWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(String s) {
        try {
            ArrayList<AlbumModel> albums = new ArrayList<>();

            // Items are appended, not replaced. A non-object entry or one without "action" throws
            // and ends the loop, but albums added before that entry stay in overviewItems.
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String action = item.getString("action");
                if ("ShowAlbum".equals(action)) {
                    AlbumModel album = new AlbumModel(item.getJSONObject("data"), 0, owner.fragment.host);
                    owner.fragment.overviewItems.add(album);
                    albums.add(album);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
