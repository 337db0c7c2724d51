/*
 * Builds one horizontal row of the gallery overview from a JSON row description, turning its
 * "type", "subtype", "title" and "entries" into a headline, a list of tiles and, for picture and
 * custom rows, an image list for the viewer. The constructor picks the layout, parses the tiles
 * and creates an OverviewAdapter, but does not attach it to the RecyclerView; refreshAdapter does
 * that, so tiles show only after it is called. The row is the click listener of every tile through
 * OverviewRowViewHolder and turns each tile's action into a GalleryActivity call, passing along
 * the headline and the collected album list.
 */
package de.telderex.app.lfi.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.gallery.GalleryActivity;
import de.telderex.app.lfi.gallery.overview.models.AlbumModel;
import de.telderex.app.lfi.gallery.overview.models.AlbumType;
import de.telderex.app.lfi.gallery.overview.models.BaseModel;
import de.telderex.app.lfi.gallery.overview.models.CategoryAlbumModel;
import de.telderex.app.lfi.gallery.overview.models.CustomModel;
import de.telderex.app.lfi.gallery.overview.models.ImageModel;
import de.telderex.app.lfi.gallery.overview.models.MastershotAlbumModel;
import de.telderex.app.lfi.gallery.overview.models.OverviewItem;
import de.telderex.app.lfi.gallery.overview.models.PictureOfTheWeekImageModel;
import de.telderex.app.lfi.gallery.overview.models.UploadTile;
import de.telderex.app.lfi.gallery.overview.models.UserAlbumModel;
import de.telderex.app.lfi.gallery.parser.GalleryJsonParser;
import de.telderex.app.lfi.gallery.parser.ImageList;

import garrinex.client.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverviewRow implements View.OnClickListener {
    View rowView;
    BaseActivity activity;
    /**
     * Album-like entries gathered during parsing; the whole list goes to showAlbumFragment, so the
     * album screen receives every album of this row, not just the clicked one.
     */
    private ArrayList<OverviewItem> albums = new ArrayList<>();
    private String logTag = OverviewRow.class.getName();
    /**
     * Tiles in display order, with the upload tile first for mobile-image rows; stays null for the
     * P9 teaser layout, where parseItems is never run.
     */
    private ArrayList<OverviewItem> items;

    private OverviewAdapter adapter;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private TextView headlineView;
    /**
     * Bold, upper-cased title used as the header of screens opened from this row; set only inside
     * parseItems.
     */
    private String headlineHtml;

    private ImageList imageList;
    /**
     * Tile layout chosen from the subtype, replaced by the big upload layout when the upload tile
     * is the only item.
     */
    private int layoutResId;


    public OverviewRow(BaseActivity activity, JSONObject json) {
        this.activity = activity;
        LayoutInflater inflater = this.activity.getLayoutInflater();

        // These defaults matter: if "type" is missing, getString throws before the subtype is
        // read, so both stay UNDEFINED and the plain row layout is built with every entry falling
        // into the unknown-type branch.
        RowType type = RowType.UNDEFINED;
        RowSubtype subtype = RowSubtype.UNDEFINED;

        try {
            type = RowType.fromString(json.getString("type"));
            // A missing "subtype" key maps to UNDEFINED; a present one has to match a constant
            // name exactly, e.g. "USER_ALBUMS".
            subtype = RowSubtype.valueOf(json.has("subtype") ? json.getString("subtype") : "UNDEFINED");
        } catch (JSONException ex) {
            Logger.error(logTag, ex);

        }

        // The teaser layout holds only buttons with their own listeners, so this branch sets up no
        // tiles, adapter or RecyclerView.
        if (RowType.CUSTOM_LIST == type && RowSubtype.P9_TEASER == subtype) {
            rowView = inflater.inflate(R.layout.gallery_overview_row_p9_teaser, null);

            View loginBtn = rowView.findViewById(R.id.login_button);
            if (loginBtn != null) {
                loginBtn.setOnClickListener(new LoginClickListener(this, activity));
            }
            View registerBtn = rowView.findViewById(R.id.register_button);
            if (registerBtn != null) {
                registerBtn.setOnClickListener(new RegisterClickListener(this, activity));
            }
            View infoBtn = rowView.findViewById(R.id.info_button);
            if (infoBtn != null) {
                infoBtn.setOnClickListener(new InfoClickListener(this, activity));
            }

        } else {
            // Every non-teaser row, including UNDEFINED ones, uses the scrolling row layout.
            rowView = inflater.inflate(R.layout.gallery_overview_row, null);

            if (subtype == RowSubtype.MASTERSHOT_ALBUMS) {
                layoutResId = R.layout.gallery_overview_row_item_big_font;
            } else if (subtype == RowSubtype.USER_ALBUMS) {
                layoutResId = R.layout.gallery_overview_row_item_square;
            } else {
                layoutResId = R.layout.gallery_overview_row_item;
            }

            // Only mobile-image rows wire the upload button, together with the scroll listener
            // added below.
            if (subtype == RowSubtype.MOBILE_IMAGES) {
                View uploadButton = rowView.findViewById(R.id.upload_button);
                if (uploadButton != null) {
                    uploadButton.setOnClickListener(new UploadClickListener(this));
                }
            }

            items = parseItems(json, type, subtype);
            // Only picture-list and custom rows get an image list; for all others it stays null.
            imageList = parseImageList(json);

            // only the upload tile: use the big layout
            if (items.size() == 1 && items.get(0) instanceof UploadTile) {
                layoutResId = R.layout.upload_tile_big;
            }

            adapter = new OverviewAdapter(items, layoutResId, this);

            recyclerView = rowView.findViewById(R.id.scrollContainer);
            if (null != recyclerView) {
                if (subtype == RowSubtype.MOBILE_IMAGES) {
                    recyclerView.setOnScrollListener(new UploadButtonScrollListener(this));
                }
                // Horizontal and not reversed: tiles run left to right in the order of items.
                layoutManager = new LinearLayoutManager(this.activity,
                        LinearLayoutManager.HORIZONTAL,
                        false);

                recyclerView.setLayoutManager(layoutManager);
            } else {
                Logger.error(logTag, "Cannot find ScrollContainer (RecyclerView)");
            }
        }

        // Runs for both layouts; the title is shown upper-cased, so "Latest" appears as "LATEST".
        headlineView = rowView.findViewById(R.id.headline);

        if (null != headlineView && json.has("title")) {
            try {
                headlineView.setText(json.getString("title").toUpperCase());
            } catch (JSONException ex) {
                Logger.error(logTag, "Error setting row headline", ex);
            }
        }
    }

    /**
     * Builds a new adapter over the current items and attaches it; this is the only place an
     * adapter is set on the RecyclerView, so it has to be called after construction for tiles to
     * appear.
     */
    public void refreshAdapter() {
        adapter = new OverviewAdapter(items, layoutResId, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the tile's position from its RowManagerIndex tag, ignores missing or out-of-range
     * positions, then dispatches on the item's action; each action is accepted with an upper- or
     * lower-case first letter, and any other action does nothing.
     */
    @Override
    public void onClick(View v) {

        Integer idx = (Integer) v.getTag(R.id.RowManagerIndex);
        if (null != idx && items.size() > idx && idx >= 0) {


            OverviewItem item = items.get((Integer) v.getTag(R.id.RowManagerIndex));
            switch (item.getAction()) {
                case "ShowAlbum":
                case "showAlbum":
                    showAlbum(item);
                    break;
                case "ShowPicture":
                case "showPicture":
                    showPicture(item);
                    break;
                case "ShowWebview":
                case "showWebview":
                    showWebview(item);
                    break;
                case "ShowUpload":
                case "showUpload":
                    openUpload();
                    break;
            }
        }
    }

    public View getRowView() {
        return rowView;
    }

    public void openUpload() {
        // Requires the hosting activity to be a GalleryActivity, as do the other navigation
        // methods; the cast throws otherwise.
        GalleryActivity mainActivity = (GalleryActivity) activity;
        mainActivity.startUpload();
    }

    /**
     * Picture rows parse "entries" directly; custom rows are flattened first, e.g. two entries
     * with two and one thumbnails give three pictures.
     */
    private ImageList parseImageList(JSONObject json) {
        try {
            if (json.has("type") && RowType.fromString(json.getString("type")) == RowType.PICTURE_LIST) {
                return GalleryJsonParser.parseImages(json.getJSONArray("entries"), activity);
            }
            // A custom row's picture tiles open the pictures of the row's thumbnails, in row order.
            if (json.has("type") && RowType.fromString(json.getString("type")) == RowType.CUSTOM_LIST) {
                JSONArray pictures = new JSONArray();
                JSONArray entries = json.getJSONArray("entries");
                for (int i = 0; i < entries.length(); i++) {
                    JSONArray thumbnails = entries.getJSONObject(i).getJSONArray("thumbnails");
                    for (int j = 0; j < thumbnails.length(); j++) {
                        pictures.put(thumbnails.get(j));
                    }
                }
                return GalleryJsonParser.parseImages(pictures, activity);
            }
        } catch (Exception ex) {/* ignored */}

        // Reached when "type" is absent or names another row type, and also after any exception,
        // which is swallowed, so callers get null instead of a partial list.
        return null;
    }

    public void showPicture(OverviewItem item) {
        GalleryActivity mainActivity = (GalleryActivity) activity;
        // The item's target must be a decimal integer, since it is parsed before being passed with
        // imageList to the viewer.
        mainActivity.openImageViewer(imageList, Integer.parseInt(item.getTarget()), headlineHtml);
    }

    /**
     * The target is passed on unparsed, together with the row headline.
     */
    public void showWebview(OverviewItem item) {
        GalleryActivity mainActivity = (GalleryActivity) activity;
        mainActivity.showFragment(item.getTarget(), headlineHtml);
    }

    /**
     * Converts each entry into a model according to row type and subtype, setting headlineHtml and
     * filling albums along the way. A JSONException stops the loop, is logged, and the items built
     * so far are returned, so a bad entry drops itself and all later ones; a row without "entries"
     * yields an empty list, without even an upload tile.
     */
    private ArrayList<OverviewItem> parseItems(JSONObject json, RowType type, RowSubtype subtype) {

        int containerHeight;
        ArrayList<OverviewItem> array_items = new ArrayList<>();
        BaseModel item;
        JSONArray entries;

        try {
            entries = json.getJSONArray("entries");
            containerHeight = this.activity.getResources().getInteger(R.integer.gallery_overview_container_height);

            headlineHtml = "";
            if (json.has("title")) {
                headlineHtml = "<b>" + json.getString("title").toUpperCase() + "</b>";
            }

            // Compares the raw type case-sensitively, so only "AlbumList" gets the colon: title
            // "Mastershots" becomes "<b>MASTERSHOTS</b>:".
            if (json.has("type") && json.getString("type").equals("AlbumList")) {
                headlineHtml += ":";
            }

            // Webfile ids already seen, used to drop repeated pictures.
            ArrayList<Integer> webfiles = new ArrayList<>();

            if (subtype == RowSubtype.MOBILE_IMAGES) {
                // always insert the upload tile as first element
                array_items.add(new UploadTile());
            }

            // Counts dropped duplicates so the index handed to the models stays consecutive:
            // webfiles 5, 5, 7 give the first and third entries the indexes 0 and 1.
            int dupidx = 0;

            for (int idx = 0; idx < entries.length(); idx++) {
                JSONObject entry = entries.getJSONObject(idx);
                item = null;

                switch (type) {
                    case PICTURE_LIST:
                        if (!webfiles.contains(entry.getInt("webfile"))) {
                            // Picture-of-the-week rows use their own image model; duplicate check
                            // and indexing are the same.
                            if (subtype == RowSubtype.PICTURE_OF_THE_WEEK_IMAGES) {
                                item = new PictureOfTheWeekImageModel(entry, containerHeight, this.activity, idx - dupidx);
                            } else {
                                item = new ImageModel(entry, containerHeight, this.activity, idx - dupidx);
                            }

                            webfiles.add(entry.getInt("webfile"));

                        } else {
                            Logger.warn(logTag, "found duplicate image idx");
                            dupidx++;
                        }

                        break;

                    case ALBUM_LIST:

                        AlbumModel album = null;

                        switch (subtype) {
                            case MASTERSHOT_ALBUMS:
                                album = new MastershotAlbumModel(entry, containerHeight, this.activity);
                                break;
                            case USER_ALBUMS:
                                String descr = "";
                                // Empty Inbox and Default albums are skipped completely, since
                                // continue acts on the outer loop; an empty Favorite album stays
                                // but gets a "no content yet" description.
                                if (entry.has("thumbnails") && entry.getJSONArray("thumbnails").length() == 0) {
                                    if (entry.get("type").equals("Inbox") || entry.get("type").equals("Default")) {
                                        continue;
                                    } else if (entry.get("type").equals("Favorite")) {
                                        descr = this.activity.getString(R.string.overview_favorites_no_content_yet);
                                    }
                                }

                                UserAlbumModel userAlbum = new UserAlbumModel(entry, containerHeight, this.activity);
                                album = userAlbum;
                                userAlbum.setDescription(descr);
                                break;
                            case CATEGORY_ALBUMS:
                                album = new CategoryAlbumModel(entry, containerHeight, this.activity);
                                break;

                            default:
                                album = new AlbumModel(entry, containerHeight, this.activity);
                        }

                        // Only albums with both a target and a title join albums; the tile itself
                        // is shown either way.
                        if (album.getTarget() != null && album.getTitle() != null) {
                            albums.add(album);
                        }

                        item = album;
                        break;

                    case CUSTOM_LIST:
                        CustomModel customItem = new CustomModel(entry, containerHeight, this.activity);

                        // Custom entries join albums only when their action is exactly
                        // "ShowAlbum"; getString throws if "action" or "title" is missing, which
                        // ends the parse.
                        if (entry.getString("action") != null &&
                                entry.getString("title") != null &&
                                "ShowAlbum".equals(entry.getString("action"))) {
                            albums.add(customItem);
                        }

                        item = customItem;
                        break;

                    default:
                        item = null;
                        Logger.error(logTag, "unknown rowtype");
                }

                // Duplicates and unknown row types leave item null and add nothing.
                if (item != null) {
                    array_items.add(item);
                }
            }

        } catch (JSONException ex) {
            Logger.error(logTag, "rowdata has no entries!", ex);
        }

        return array_items;
    }

    public void showAlbum(OverviewItem album) {
        GalleryActivity mainActivity = (GalleryActivity) activity;
        // Only user albums open as USER; custom, mastershot and all other items open as GENERIC,
        // and the target must parse as an integer.
        AlbumType type = AlbumType.GENERIC;

        if (album instanceof UserAlbumModel) {
            type = AlbumType.USER;
        }

        mainActivity.showAlbumFragment(Integer.parseInt(album.getTarget()), headlineHtml, albums, type);
    }
}
