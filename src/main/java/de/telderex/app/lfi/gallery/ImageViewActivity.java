/*
 * Shows gallery images in a swipeable pager and adds either a tablet menu bar or a phone title.
 * Intent extras set the title, the highlighted menu entry, the bread crumb, screen tracking and
 * the start page. Each page selection updates the bread crumb, may track a screen view and counts
 * the view. The lifecycle methods share LFIApp's static openActivities, startingOwnActivity and
 * inBackground with the app's other screens. onStop uses them to send a close-app event and
 * onResume a matching open-app event.
 */
package de.telderex.app.lfi.gallery;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.blog.BlogActivity;
import de.telderex.app.lfi.gallery.parser.GalleryImage;
import de.telderex.app.lfi.gallery.parser.ImageList;
import de.telderex.app.lfi.magazine.MagazineActivity;
import de.telderex.app.lfi.main.ImpressumActivity;
import de.telderex.app.lfi.main.LFIApp;
import de.telderex.app.lfi.news.NewsActivity;
import de.telderex.app.lfi.shop.ShopActivity;
import de.telderex.app.lfi.video.VideoActivity;

import net.garrinex.android.widgets.CustomFontTextView;

/**
 * Full-screen pager over the ImageList passed in the intent. It counts page selections and reports
 * the count when destroyed. It also keeps LFIApp.openActivities balanced between onResume and
 * onPause, so the app can tell when it moves to the background.
 */
public class ImageViewActivity extends androidx.fragment.app.FragmentActivity implements ViewPager.OnPageChangeListener {
    /**
     * Log tag for every Logger call in this class.
     */
    private static final String TAG = ImageViewActivity.class.getName();


    /**
     * Always replaced in onCreate, by the "menuText" extra or, if that is absent, by the gallery
     * title resource.
     */
    protected String menuText = "PHOTO APP";
    /**
     * Chooses the highlighted tablet menu entry; the news and blog ids also turn the bread crumb
     * off. Defaults to the gallery entry.
     */
    protected Integer menuId = null;
    private GalleryImagePagerAdapter pagerAdapter;
    /**
     * Set only when the intent carries a parcelable "imageList"; the pager is built only in that
     * case.
     */
    private ImageList imageList;
    /**
     * HTML text from the "bread_crumb" extra, rendered with Html.fromHtml on every page selection.
     */
    private String breadCrumb;
    /**
     * When non-null, every page selection sends a screen view with this name.
     */
    private String screenName;
    /**
     * One is added per page selection, including the direct call for start index 0. Opening at
     * page 0 and swiping twice gives 3.
     */
    private Long viewCount = 0L;
    /**
     * From the "trackTotalImageViews" extra; only when true does onDestroy report viewCount.
     */
    private boolean trackViews = false;
    /**
     * Set by onBackPressed and read and cleared by the next onPause.
     */
    private boolean backPressed = false;


    /**
     * The layout is set first because showLoading, setupPager and setupNavigation look up views in
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        garrinex.client.Logger.debug(TAG, "onCreate() called");
        setContentView(R.layout.activity_image_view);

        // The black status bar is applied only when device_family is "androidphone" and on API 21
        // or newer, which added setStatusBarColor.
        if (getString(R.string.device_family).equals("androidphone")) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.black));
            }
        }

        // get the intent parameters
        menuText = getIntent().getStringExtra("menuText");
        // A missing "menuText" extra falls back to the gallery title resource.
        if (menuText == null) {
            menuText = getString(R.string.menubar_title_gallery);
        }
        // getIntExtra returns an int, so menuId is never null after this line.
        menuId = getIntent().getIntExtra("menu_id", R.id.MENU_TEXT_GALLERY);
        breadCrumb = getIntent().getStringExtra("bread_crumb");
        screenName = getIntent().getStringExtra("screenName");
        trackViews = getIntent().getBooleanExtra("trackTotalImageViews", false);

        // The indicator is shown until the pager exists; then each page shows its own.
        showLoading();

        // Start page; 0 when the extra is missing.
        int imageIndex = getIntent().getIntExtra("index", 0);
        if (getIntent().getParcelableExtra("imageList") != null) {
            imageList = getIntent().getParcelableExtra("imageList");
            if (imageList != null) {
                setupPager(imageList, imageIndex);
            }
        }
        // Hidden even when no pager was built, so the indicator never stays on screen.
        setLoadingVisibility(View.INVISIBLE);

        setupNavigation();

        super.onCreate(savedInstanceState);
    }

    /**
     * The event carries the number of page selections seen during this activity's life.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (trackViews) {
            com.google.android.gms.analytics.Tracker tracker = LFIApp.getAnalyticsTracker();
            com.google.android.gms.analytics.HitBuilders.EventBuilder event = new com.google.android.gms.analytics.HitBuilders.EventBuilder();

            event.setCategory(getString(R.string.google_analytics_category_gallery_section));
            event.setAction("Detail");
            event.setLabel("Number of viewed images");
            event.setValue(viewCount.longValue());

            tracker.send(event.build());
        }
    }

    /**
     * Tablets get the full clickable menu bar; other devices only show menuText as the title.
     */
    private void setupNavigation() {
        boolean isTablet = ((LFIApp) getApplication()).isTablet();
        if (isTablet) {
            setupMenuItems();
        } else {
            setDefaultMenuTitle();
        }

        // Detail view default back button handling
        View backButton = findViewById(R.id.BackButton);
        if (backButton != null) {
            // The back button only finishes this activity; no new screen is started.
            backButton.setOnClickListener(new BackButtonListener(this));
        }

    }

    private void setDefaultMenuTitle() {
        setMenuTitle(menuText);
    }

    /**
     * Each menu id present in the layout opens its section; ids missing from the layout are
     * skipped by bindNavigation.
     */
    private void setupMenuItems() {
        bindNavigation(R.id.MENU_TEXT_MAGAZINE, MagazineActivity.class);
        bindNavigation(R.id.MENU_TEXT_BLOG, BlogActivity.class);
        bindNavigation(R.id.MENU_TEXT_GALLERY, GalleryActivity.class);
        bindNavigation(R.id.MENU_TEXT_NEWS, NewsActivity.class);
        bindNavigation(R.id.MENU_TEXT_VIDEO, VideoActivity.class);
        bindNavigation(R.id.MENU_TEXT_SHOP, ShopActivity.class);

        bindNavigation(R.id.MENU_BUTTON_CONTACT, ImpressumActivity.class);

        // Highlight current menu item
        if (menuId != null) {
            // The entry for the current section is marked by its text colour only; it still gets a
            // click listener.
            TextView menuTextView = findViewById(menuId);
            if (menuTextView != null) {
                menuTextView.setTextColor(getResources().getColor(R.color.menu_textcolor));
            }
        }
    }

    /**
     * Does nothing when the layout has no MENU_TEXT view.
     */
    public void setMenuTitle(String menuTitle) {
        CustomFontTextView textView = findViewById(R.id.MENU_TEXT);
        if (textView != null) {
            textView.setText(menuTitle);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // state => One of SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position => Position index of the first page currently being displayed.
    }

    /**
     * Called by the pager on a swipe and directly by setupPager when the start index is 0.
     */
    @Override // onPageSelected
    public void onPageSelected(int position) {
        updateBreadCrumb(imageList.getImages().get(position));

        if (screenName != null) {
            LFIApp.trackScreenView(screenName);
        }

        viewCount++;
    }


    /**
     * Does nothing when the layout has no loadingIndicator.
     */
    protected void setLoadingVisibility(int visibility) {
        ProgressBar progressBar = findViewById(R.id.loadingIndicator);
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    /**
     * The exit animation is set after super.finish() so it applies to this close. This runs for
     * the back button and for the delayed FinishRunnable.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.delay, R.anim.slide_out_translate);
    }

    public void showLoading() {
        setLoadingVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        garrinex.client.Logger.info(TAG, "onBackPressed called");
        // remembered so that onPause only decrements the open activity count when the back stack is empty
        this.backPressed=true;
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Undoes the increment from onResume. After a back press, the count drops only when the old
     * fragment manager's back stack is empty. The flag is cleared either way.
     */
    @Override
    protected void onPause() {
        garrinex.client.Logger.debug(TAG, "onPause() called");

        super.onPause();
        if (this.backPressed) {
            garrinex.client.Logger.info(TAG, "getFragmentManager().getBackStackEntryCount() = ", getFragmentManager().getBackStackEntryCount());

            if (getFragmentManager().getBackStackEntryCount() <= 0) {
                LFIApp.openActivities--;
                garrinex.client.Logger.info(TAG, "decremented LFIApp.openActivities. new value: ", LFIApp.openActivities);
            }
            this.backPressed=false;
        } else {
            LFIApp.openActivities--;
            garrinex.client.Logger.info(TAG, "decremented LFIApp.openActivities. new value: ", LFIApp.openActivities);
        }
    }

    /**
     * Every resume adds one to openActivities, matched by the decrement in onPause.
     */
    @Override
    public void onResume() {
        garrinex.client.Logger.debug(TAG, "onResume called");

        // inBackground was set by onStop when the app went to the background. It is consumed here
        // so the open event is sent once.
        if (LFIApp.inBackground) {
            garrinex.client.Logger.verbose(TAG, "return from background");
            // app comes from background!!
            LFIApp.inBackground = false;
            com.google.android.gms.analytics.Tracker tracker = LFIApp.getAnalyticsTracker();
            com.google.android.gms.analytics.HitBuilders.EventBuilder event = new com.google.android.gms.analytics.HitBuilders.EventBuilder();
            event.setCategory(getString(R.string.google_analytics_category_app_general));
            event.setAction(getString(R.string.google_analytics_action_open_app));
            event.setLabel(getString(R.string.google_analytics_label_open_app));
            tracker.send(event.build());
        }
        // Reaching onResume ends a transition started by openActivity, so a later onStop may
        // report the app as closed again.
        LFIApp.startingOwnActivity = false;
        LFIApp.openActivities++;
        garrinex.client.Logger.info(TAG, "incremented LFIApp.openActivities. new value: ", LFIApp.openActivities);
        super.onResume();
    }

    @Override
    protected void onStart() {
        garrinex.client.Logger.debug(TAG, "onStart() called");
        overridePendingTransition(R.anim.slide_in_translate, R.anim.delay);
        super.onStart();
    }

    /**
     * A close-app event is sent only when no activity is counted as open and no transition between
     * this app's screens is in progress. Pressing Home takes the count from 1 to 0 in onPause, so
     * onStop sends it. Switching screens resumes the new one (count back to 1) before this stop,
     * so nothing is sent.
     */
    @Override
    protected void onStop() {
        garrinex.client.Logger.debug(TAG, "onStop() called");
        super.onStop();
        System.gc();
        if (LFIApp.openActivities <= 0 && !LFIApp.startingOwnActivity) {
            LFIApp.inBackground = true;
            garrinex.client.Logger.verbose(TAG, "transition to background");
            com.google.android.gms.analytics.Tracker tracker = LFIApp.getAnalyticsTracker();
            com.google.android.gms.analytics.HitBuilders.EventBuilder event = new com.google.android.gms.analytics.HitBuilders.EventBuilder();
            event.setCategory(getString(R.string.google_analytics_category_app_general));
            event.setAction(getString(R.string.google_analytics_action_close_app));
            event.setLabel(getString(R.string.google_analytics_label_close_app));
            tracker.send(event.build());
            garrinex.client.Logger.stopLogcat();
        }
    }

    /**
     * Missing views are skipped, so a layout without some menu entries still works.
     */
    private void bindNavigation(int id, Class targetActivityClass) {
        View menuButton = findViewById(id);
        if (menuButton != null) {
            menuButton.setOnClickListener(new ActivityNavListener(this, targetActivityClass));
        }
    }

    /**
     * startingOwnActivity is set before starting the target, so this activity's onStop does not
     * report the app as closed.
     */
    public void openActivity(Class targetActivityClass) {
        Intent newIntent = new Intent(this, targetActivityClass);

        LFIApp.startingOwnActivity = true;
        startActivity(newIntent);

        // Finish the current activity after a short delay
        final Handler handler = new Handler();
        // The 400 ms delay keeps this screen alive while the new one starts and runs its slide-in.
        handler.postDelayed(new FinishRunnable(this), 400);

        // Called after startActivity, so the slide-in animation applies to the screen just
        // started.
        overridePendingTransition(R.anim.slide_in_translate, R.anim.delay);
    }

    /**
     * The listener is set before setCurrentItem, so a non-zero index fires onPageSelected() through the pager.
     */
    private void setupPager(ImageList imageList, int index) {
        ViewPager pager = findViewById(R.id.pagerImageView);
        pagerAdapter = new GalleryImagePagerAdapter(getSupportFragmentManager(), imageList);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // A new pager already sits at page 0, so only a non-zero index changes the page and
        // notifies the listener.
        pager.setCurrentItem(index);
        pager.setOffscreenPageLimit(0);
        // A 30 px gap between pages, filled with the image_slider_gap colour.
        pager.setPageMargin(30);
        pager.setPageMarginDrawable(R.color.image_slider_gap);
        pager.setBackgroundColor(getResources().getColor(R.color.tablet_content_background));

        // Show bread crumb and track the first image
        if (index == 0) {
            // The direct call for the first page also counts toward viewCount and sends the screen
            // view.
            onPageSelected(index);
        }
    }

    /**
     * Builds the album line from the list title, the owner and the image name. Title "Alps", owner
     * "owner1" and name "Lake" give " Alps / owner1 >>Lake<<". Null or empty parts are left out.
     */
    private void updateBreadCrumb(GalleryImage galleryImage) {
        // In the news and blog sections the bread crumb views are left unchanged.
        if ((menuId != R.id.MENU_TEXT_NEWS) &&
                (menuId != R.id.MENU_TEXT_BLOG)) {

            TextView breadCrumbText = findViewById(R.id.bread_crumb);
            TextView breadCrumbAlbumName = findViewById(R.id.bread_crumb_albumname);

            // Nothing is written unless the layout has both bread crumb views.
            if (breadCrumbText != null && breadCrumbAlbumName != null) {
                breadCrumbText.setText(Html.fromHtml(breadCrumb));

                String albumName = "";
                if (imageList.getTitle() != null) {
                    albumName = " " + imageList.getTitle();
                }

                if (galleryImage.getOwnerName() != null &&
                        !galleryImage.getOwnerName().equals("")) {
                    // Append image owner's name
                    albumName += " / " + galleryImage.getOwnerName() + " ";
                }

                if (galleryImage.getName() != null &&
                        !galleryImage.getName().equals("")) {
                    // Append image's name
                    albumName += ">>" + galleryImage.getName() + "<<";
                }
                breadCrumbAlbumName.setText(albumName);
            }
        }
    }

}
