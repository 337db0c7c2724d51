package de.telderex.app.lfi.gallery.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.OneShotPreDrawListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseFragment;
import de.telderex.app.lfi.common.CategoryFilter;
import de.telderex.app.lfi.common.FilterSelectionListener;
import de.telderex.app.lfi.common.UrlHelper;
import de.telderex.app.lfi.gallery.GalleryActivity;
import de.telderex.app.lfi.gallery.overview.models.AlbumType;
import de.telderex.app.lfi.gallery.overview.models.BaseModel;
import de.telderex.app.lfi.gallery.overview.models.OverviewItem;
import de.telderex.app.lfi.gallery.parser.GalleryListParser;
import de.telderex.app.lfi.gallery.parser.ImageList;
import de.telderex.app.lfi.main.LFIApp;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows one album as a staggered grid. The category filter can switch to another album in place.
 */
public class PictureWallFragment extends BaseFragment implements View.OnClickListener, FilterSelectionListener {
    final static String TAG = PictureWallFragment.class.getName();

    private View rootView;
    private RecyclerView recyclerView;
    private ImageList imageList;
    private StaggeredGridLayoutManager layoutManager;

    private int albumId;
    private String albumTitle;
    private String breadCrumb;
    private ArrayList<BaseModel> filterItems;

    GalleryActivity galleryActivity;

    private AlbumType albumType;
    private Bundle savedState = null;
    private boolean viewJustCreated = false;
    private CategoryFilter categoryFilter;

    int columnCount;

    /**
     * Gives 2 columns by default, 3 on a tablet in portrait and 4 on a tablet in landscape. It
     * also stores the result in columnCount. It needs galleryActivity, so it must run after
     * onAttach.
     */
    private int computeColumnCount() {
        boolean isTablet = getString(R.string.device_family).equals("androidtablet");
        columnCount = 2; // Defaults for smaller devices.
        // If device type is tablet.
        if(isTablet) {
            // If device is in landscape orientation.
            if (galleryActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columnCount = 4;
            } else {
                columnCount = 3;
            }
        }
        return columnCount;
    }


    @Override
    public void showLoading() {
        setLoadingVisibility(View.VISIBLE);
    }

    public void loadAlbum() {
        showLoading();
        // Start time passed to the callback so it can report how long the load took.
        long startTime = System.currentTimeMillis();
        String baseUrl;
        if(albumType == AlbumType.USER) {

            baseUrl = UrlHelper.buildUrl( galleryActivity.getString(R.string.url_gallery_user_album_baseurl), galleryActivity);
        } else {
            baseUrl = UrlHelper.buildUrl( galleryActivity.getString(R.string.url_gallery_album_baseurl), galleryActivity);
        }

        // e.g. albumId 42 gives baseUrl + "/album_id=42".
        String url = baseUrl+"/album_id="+albumId;
        new GalleryListParser(new GalleryLoadCallback(this, startTime), this.getActivity().getBaseContext(), true).execute(url);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws unless the host is a GalleryActivity. galleryActivity is used by computeColumnCount
        // and the load callback.
        galleryActivity = (GalleryActivity) activity;
    }

    @Override
    public void onClick(View v) {
        // Open image details screen.
        int index = (int) v.getTag(R.id.RowManagerIndex);
        // imageList is the list last passed to showImages, and the index is the adapter position
        // tagged at bind.
        galleryActivity.openImageViewer(imageList, index, breadCrumb);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for CategoryFilter, which is built later in onCreateView.
        savedState = savedInstanceState;
        albumId = getArguments().getInt("albumId");
        breadCrumb = getArguments().getString("bc");
        filterItems = getArguments().getParcelableArrayList("filter_items");
        albumType = (AlbumType) getArguments().getSerializable("album_type");
    }

    // Contains a recycler view with staggered grid items, that
    // gives the impression of a picture wall.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView called");

        // The view is built only once. Later calls return the same rootView, so the grid and the
        // filter survive.
        if (rootView == null) {
            // Inflate the layout
            rootView = inflater.inflate(R.layout.picture_wall, container, false);

            recyclerView = rootView.findViewById(R.id.recycler_view);

            //compute the column count
            columnCount = computeColumnCount();
            //if the recyclerView is available, we continue setting up
            if (recyclerView != null) {
                //this is optional, but as we know the size of the views, it is good to set it as we can gain some performance, because RecyclerView does not need to do extra layout passes
                recyclerView.setHasFixedSize(true);

                //set our prepared layout manager
                layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
            }

            categoryFilter = new CategoryFilter(galleryActivity, null, null, rootView, savedState, this);

            // The title comes from the filter item whose target equals the album id as text, and
            // stays empty when none matches. Every item is inserted; only the match is flagged.
            albumTitle = "";
            Iterator it = filterItems.iterator();
            while(it.hasNext()) {
                boolean hasItem = false;
                BaseModel model = (BaseModel) it.next();
                // Compared as text: albumId 42 matches target "42".
                if(model.getTarget().equals(""+albumId)) {
                    hasItem = true;
                    albumTitle = model.getTitle();
                }

                categoryFilter.insertFilterItem(model.getTitle(), model.getTarget(), hasItem);
            }

            setBreadCrumb(albumTitle);

            // Enabled only after all items are inserted.
            categoryFilter.enabled = true;
        }
        // The onStart right after a fresh onCreateView skips screen tracking. An onStart without
        // one tracks the screen.
        viewJustCreated = true;
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the filter restore its state from savedState when it is rebuilt.
        categoryFilter.saveState(outState);
    }
    @Override
    public void onStart(){
        super.onStart();
        if(!viewJustCreated) {
            LFIApp.trackScreenView(getString(R.string.google_analytics_screen_name_gallery_album_entry));
        }
        viewJustCreated = false;
    }

    /**
     * These keys must match the ones read in onCreate.
     */
    public static PictureWallFragment newInstance(int albumId, String bc, ArrayList<OverviewItem> filterItems, AlbumType albumType) {
        PictureWallFragment fragment = new PictureWallFragment();
        Bundle args = new Bundle();
        args.putInt("albumId", albumId);
        args.putString("bc", bc);
        args.putParcelableArrayList("filter_items", filterItems);
        args.putSerializable("album_type", albumType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Works only after rootView is inflated and does nothing if either view is missing.
     * breadCrumb is rendered as HTML; text follows a leading space.
     */
    public void setBreadCrumb(String text) {
        // These TextViews are located within the R.layout.picture_wall layout.
        TextView breadCrumbText = rootView.findViewById(R.id.bread_crumb);
        TextView albumNameText = rootView.findViewById(R.id.bread_crumb_albumname);
        if(breadCrumbText != null && albumNameText != null) {
            breadCrumbText.setText(Html.fromHtml(breadCrumb));

            albumNameText.setText(" "+text);
        }
    }

    /**
     * Must run after onCreateView, because it uses the recycler's laid-out width and columnCount;
     * an answer that comes before the grid is laid out waits for it.
     * A new adapter is created on every load.
     */
    public void showImages(ImageList imageList) {
        if (recyclerView.getWidth() == 0) {
            OneShotPreDrawListener.add(recyclerView, () -> showImages(imageList));
            return;
        }
        this.imageList = imageList;

        this.imageList.setTitle( albumTitle);

        // e.g. a 1080 px recycler with 2 columns gives 540 px cells.
        PictureWallAdapter adapter = new PictureWallAdapter(PictureWallFragment.this, imageList, recyclerView.getWidth() / columnCount);
        recyclerView.setAdapter(adapter);

        // Cache
        recyclerView.setItemViewCacheSize(100);
        // Keeps up to 100 off-screen item views before any are recycled.
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        hideLoading();
    }

    @Override
    protected void setLoadingVisibility(int visibility) {
        ProgressBar spinner = rootView.findViewById(R.id.loadingIndicator);
        if(spinner != null) {
            spinner.setVisibility(visibility);
        }
    }

    @Override
    public void hideLoading() {
        // INVISIBLE keeps the spinner's space in the layout, unlike GONE.
        setLoadingVisibility(View.INVISIBLE);
    }

    public void changeAlbum(Integer album) {
        showLoading();
        this.albumId = album;
        // The adapter is null until the first showImages. After that the grid is emptied at once,
        // so the old album does not remain while the new one loads.
        PictureWallAdapter adapter = (PictureWallAdapter) recyclerView.getAdapter();
        if(adapter != null) {
            adapter.setImageList(new ImageList());
        }
        loadAlbum();
    }

    @Override
    public void onFilterSelected(String target, String title) {
        this.setBreadCrumb(title);
        // Throws NumberFormatException if the target is not a number, so filter targets must be
        // album ids.
        this.changeAlbum(Integer.parseInt(target));
        LFIApp.trackScreenView(getString(R.string.google_analytics_screen_name_gallery_album_entry));
    }
}
