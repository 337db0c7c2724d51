/*
 * Shows blog posts in a staggered grid, lets the user filter them by category, and opens a chosen
 * post in a detail fragment. onCreate starts the category download. BlogCategoriesCallback fills
 * the filter menu and categoryNames, enables the menu and calls filterBlog(""), which asks the
 * shared BlogManager for the posts. BlogListCallback then hands the posts to showBlogPosts. The
 * guid of the opened post is kept in selectedGuid and saved across recreation, so next/previous
 * navigation can step through BlogManager's loaded list. While itemOpening is set, open requests
 * are dropped; ResetBusyRunnable clears it after 400 ms.
 */
package de.telderex.app.lfi.blog;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.CategoryFilter;
import de.telderex.app.lfi.common.FilterSelectionListener;
import de.telderex.app.lfi.common.JsonResponseTask;
import de.telderex.app.lfi.common.UrlHelper;
import de.telderex.app.lfi.main.LFIApp;
import de.telderex.app.lfi.news.BaseNewsActivity;
import de.telderex.app.lfi.news.NewsDetailFragment;
import de.telderex.app.lfi.news.NewsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.garrinex.android.rss.RssItem;

/**
 * This activity handles the display of the blog.
 */
public class BlogActivity extends BaseNewsActivity implements FilterSelectionListener {
    /**
     * Shared singleton that loads the posts and keeps the last loaded list for next/previous
     * navigation. onCreate binds it to this activity.
     */
    private BlogManager blogManager;
    /**
     * Filter menu whose enabled flag stays false until the categories are loaded, so
     * onFilterSelected ignores selections made while it is being filled.
     */
    CategoryFilter categoryMenu;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Number of grid columns: 1 when the device_family string is "androidphone", otherwise 2.
     * showBlogPosts also uses it to split the list width when sizing items.
     */
    int columnCount;
    /**
     * Guid of the post opened last. It stays null until showItem runs, and while it is null
     * next/previous do nothing.
     */
    private Integer selectedGuid;

    //Boolean for tracking if an item is curretly opening
    public boolean itemOpening = false;
    /**
     * Maps a category key (tlciname) to its display title. BlogCategoriesCallback fills it and
     * getCategoryTitle reads it while posts are parsed.
     */
    HashMap<String, String> categoryNames = new HashMap<>();


    /**
     * Each call creates a new BlogListCallback bound to this activity, so the result ends in
     * showBlogPosts or in the blog error dialog.
     */
    private void loadBlogPosts(final String category){
        blogManager.loadOverview(new BlogListCallback(this), category);
    }

    /**
     * Falls back to the raw key when it has no stored title, e.g. "news" returns "news" if the
     * categories were not loaded.
     */
    public String getCategoryTitle(String category) {
        if (categoryNames.containsKey(category)) {
            return categoryNames.get(category);
        }
        return category;
    }

    /**
     * Empties the current adapter before loading, so old posts are not shown under the loading
     * indicator while the filtered list is fetched.
     */
    public void filterBlog(final String category) {
        showLoading();
        if(recyclerView.getAdapter() != null){
            ((NewsListAdapter)recyclerView.getAdapter()).updateItems(new ArrayList<RssItem>());
        }
        loadBlogPosts(category);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // title and menuTextId are set before super.onCreate, which is called at the end of this
        // method.
        title = getString(R.string.menubar_title_blog);
        menuTextId = R.id.MENU_TEXT_BLOG;

        setContentView(R.layout.activity_blog);
        showLoading();

        recyclerView = findViewById(R.id.recycler_view);

        columnCount = 2;
        if(getString(R.string.device_family).equals("androidphone")){
            columnCount = 1;
        }

        if(recyclerView != null){
            recyclerView.setHasFixedSize(true);
            layoutManager = new StaggeredGridLayoutManager(
                    columnCount,
                    StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        blogManager = BlogManager.getInstance();
        // init replaces the manager's subpage list and map and binds it to this activity; it must
        // run before any load because loading reads the context it stores.
        blogManager.init(getBaseContext(), this);

        // Created before the category request starts, because the callback adds items to it and
        // then enables it; the "" key stands for all categories.
        categoryMenu = new CategoryFilter(this, getString(R.string.all_categories), "", savedInstanceState, this);
        // Start time lets the callback report how long the category download took.
        long startTime = System.currentTimeMillis();
        BlogCategoriesCallback callback = new BlogCategoriesCallback(this, startTime);
        new JsonResponseTask(callback).execute(UrlHelper.buildUrl(getString(R.string.url_blog_filter), this));


        // Restores the guid of the item shown before recreation. showNextItem and
        // showPreviousItem navigate relative to it. None was saved if no item had been opened.
        if (savedInstanceState != null && savedInstanceState.containsKey("guid")) {
            selectedGuid = savedInstanceState.getInt("guid");
        }
        super.onCreate(savedInstanceState);
        // The overview screen name is also the back-stack tag, and it is tracked again on each
        // filter change.
        this.backStackTag = getString(R.string.google_analytics_screen_name_blog_overview);
        LFIApp.trackScreenView(this.backStackTag);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the filter selection so that the CategoryFilter built in onCreate can restore it
        // from the same bundle.
        categoryMenu.saveState(savedInstanceState);
        // Saved only once an item has been opened; onCreate restores it.
        if (selectedGuid != null) {
            savedInstanceState.putInt("guid", selectedGuid);
        }
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    public void showNextItem() {
        if (selectedGuid != null) {
            showItem(blogManager.getNextItem(selectedGuid), true);
        }
    }

    @Override
    public void showPreviousItem() {
        if (selectedGuid != null) {
            showItem(blogManager.getPreviousItem(selectedGuid), true);
        }
    }

    @Override
    public void showItem(RssItem item, boolean showImmediately) {
        // While itemOpening is set, further calls are dropped. The 400 ms reset by
        // ResetBusyRunnable turns rapid repeated taps into a single open.
        if(!itemOpening){
            itemOpening = true;
            new Handler().postDelayed(new ResetBusyRunnable(this), 400);
            selectedGuid = item.getGuid();
            // The first post opened adds the detail fragment to the back stack. Later calls reuse
            // that fragment and only load the new post's media into it.
            if (detailFragment == null) {
                detailFragment = NewsDetailFragment.newInstance(item, getString(R.string.menubar_title_blog), showImmediately, getString(R.string.google_analytics_screen_name_blog_entry), getString(R.string.google_analytics_screen_name_blog_entry_media_item));

                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.outer, detailFragment)
                        .addToBackStack(null)
                        .commit();
            } else {
                detailFragment.loadArticleMedia(item);
            }
        }
    }

    public void showBlogPosts(List<RssItem> items){
        // Each call builds a new adapter. Item width is the list width divided by columnCount,
        // e.g. 1080 px over 2 columns gives 540 px.
        NewsListAdapter adapter = new NewsListAdapter(this, items, recyclerView.getWidth() / columnCount);
        recyclerView.setAdapter(adapter);


        // Returns to the top, so a newly filtered list does not open at the old scroll offset.
        recyclerView.scrollToPosition(0);

        hideLoading();
    }

    @Override
    public void onFilterSelected(String category, String title) {
        //prevent calling while menu initializes
        if (categoryMenu != null && categoryMenu.enabled) {
            // Each filter change is tracked as a view of the overview screen before the list is
            // reloaded.
            LFIApp.trackScreenView(this.backStackTag);
            filterBlog(category);
        }
    }

}
