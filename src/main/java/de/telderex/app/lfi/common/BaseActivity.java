/*
 * Base for the app's screens: onCreate locks phones to portrait, colours their status bar, and
 * wires either the tablet menu entries or the phone back, close and login buttons, all looked up
 * in the layout by id. The lifecycle methods share LFIApp's static openActivities, inBackground
 * and startingOwnActivity with every other instance. onResume adds one, onPause removes one unless
 * a finishing back press still leaves back stack entries, and onStop sends the close-app event
 * once the count reaches zero without an own activity starting; the next onResume then sends the
 * open-app event. Fragments live in the platform fragment manager, with the login fragment pushed
 * on its back stack and the listed fragments removed by clearFragments.
 */
package de.telderex.app.lfi.common;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import garrinex.client.Logger;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.blog.BlogActivity;
import de.telderex.app.lfi.gallery.GalleryActivity;
import de.telderex.app.lfi.gallery.api.LoginManager;
import de.telderex.app.lfi.gallery.api.LoginMenuFragment;
import de.telderex.app.lfi.magazine.MagazineActivity;
import de.telderex.app.lfi.main.ImpressumActivity;
import de.telderex.app.lfi.main.LFIApp;
import de.telderex.app.lfi.news.NewsActivity;
import de.telderex.app.lfi.shop.ShopActivity;
import de.telderex.app.lfi.video.VideoActivity;

import java.util.ArrayList;

import net.garrinex.android.widgets.CustomFontTextView;

/**
 * Shared base for screens: phone or tablet menu, orientation, status bar, tracked fragments, and
 * app open/close analytics driven by the openActivities counter.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Runtime class name, so log lines name the concrete subclass rather than BaseActivity.
     */
    public final String logTag = getClass().getName();
    /**
     * True only between onCreate and the first onStart, which reads it and then clears it.
     */
    private boolean created = false;
    /**
     * Set by a back press that closes the activity and consumed by its onPause.
     */
    private boolean backPressedFlag = false;

    /**
     * Written into the phone title bar by setupCommonButtons during onCreate, so a subclass has to
     * assign it before calling super.onCreate for it to appear there.
     */
    protected String title = "LFI APP";
    /**
     * Id of this screen's entry in the tablet menu, recoloured by setupMainMenu; null leaves every
     * entry in its layout colour.
     */
    protected Integer menuTextId = null;
    /**
     * Screen name passed to LFIApp.trackScreenView; null turns off the tracking in both onStart
     * and onBackPressed.
     */
    protected String backStackTag;

    /**
     * Nothing in this class adds to the list; clearFragments removes every listed fragment and
     * then empties it.
     */
    public ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

    /**
     * Public and non-final so a subclass can host the login fragment in another container.
     */
    public int getFragmentContainerId() {
        return R.id.outer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupWindow and setupMenu run after super.onCreate and find views with findViewById, so
        // a subclass must set its content view before calling super.onCreate or no button gets
        // wired.
        setupWindow();
        setupMenu();

        // Set last, so the first onStart after creation sees true and skips its tablet screen
        // view.
        created = true;
    }

    private void setupMenu() {
        // Tablets get the full menu of section links; phones get back, close and login buttons
        // instead.
        if(((LFIApp)getApplication()).isTablet()) {
            setupMainMenu();
        } else {
            setupCommonButtons();
        }
    }

    private void setupCommonButtons() {
        View backButton = findViewById(R.id.BackButton);

        if (backButton != null) {
            backButton.setOnClickListener(new BackButtonListener(this));
        }

        View closeButton = findViewById(R.id.MenuButton);

        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseButtonListener(this));
        }

        View loginButton = findViewById(R.id.login_menu_button);

        if (loginButton != null) {
            // Login is wired only when isSpecialDevice is true; otherwise the button is hidden
            // but keeps its space.
            if (LFIApp.isSpecialDevice()) {
                loginButton.setOnClickListener(new LoginButtonListener(this));
            } else {
                loginButton.setVisibility(View.INVISIBLE);
            }
        }

        // setMenuTitle does nothing when the layout has no MENU_TEXT view.
        setMenuTitle(title);
    }

    private void setupMainMenu() {
        setMenuItemClick(R.id.MENU_TEXT_MAGAZINE, MagazineActivity.class);
        setMenuItemClick(R.id.MENU_TEXT_BLOG, BlogActivity.class);
        setMenuItemClick(R.id.MENU_TEXT_GALLERY, GalleryActivity.class);
        setMenuItemClick(R.id.MENU_TEXT_NEWS, NewsActivity.class);
        setMenuItemClick(R.id.MENU_TEXT_VIDEO, VideoActivity.class);
        setMenuItemClick(R.id.MENU_TEXT_SHOP, ShopActivity.class);
        setMenuItemClick(R.id.MENU_BUTTON_CONTACT, ImpressumActivity.class);

        // Only the entry named by menuTextId is recoloured; a missing view is skipped.
        if (menuTextId != null) {
            TextView menuText = findViewById(menuTextId);

            if (menuText != null) {
                menuText.setTextColor(getResources().getColor(R.color.menu_textcolor));
            }
        }
    }

    /**
     * Adds a login fragment under tag call_stack_id and pushes it on the back stack, so back
     * removes it. keepFragments true keeps tracked fragments below it.
     */
    public void showLoginFragment(boolean keepFragments) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        LoginMenuFragment fragment = LoginMenuFragment.newInstance("LOGIN", true);
        fragment.setExitAnimationDisabled(true);
        fragment.title = getString(R.string.menubar_title_gallery);

        if (keepFragments) {
            ft.add(getFragmentContainerId(), fragment, "call_stack_id");
        } else {
            // clearFragments commits its own transaction first, so the removals are separate from
            // the add below.
            clearFragments();
            ft.add(getFragmentContainerId(), fragment, "call_stack_id");
        }

        // addToBackStack lets the next back press undo only this transaction, which removes the
        // login fragment but does not bring back fragments cleared in the earlier transaction.
        ft.addToBackStack("call_stack_id");
        ft.commit();
	}

	public void showErrorDialog(String message) {
        if(!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // setCancelable(false) means back or an outside tap won't close it; only the OK
            // button, through DismissDialogListener, does.
            builder.setTitle(R.string.error_dialog_title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.error_dialog_button_title_ok,
                            new DismissDialogListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
	}

    public void showErrorResource(int messageId) {
		showErrorDialog(getString(messageId));
	}

    @Override
    public void finish() {
        // overridePendingTransition has to follow finish to apply to this closing transition: the
        // screen underneath plays R.anim.delay while this one slides out.
        super.finish();
        overridePendingTransition(R.anim.delay, R.anim.slide_out_translate);
    }

    protected void setupWindow() {
        lockOrientation();
        setupStatusBar();
    }

    protected void lockOrientation() {
        if(!((LFIApp)getApplication()).isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void setupStatusBar() {
        // setStatusBarColor exists only from API 21 (LOLLIPOP), hence the version check; tablets
        // keep the theme's status bar.
        if(!((LFIApp)getApplication()).isTablet() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // Translucent status is cleared and system bar backgrounds enabled because otherwise
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(getResources().getColor(R.color.titlebar_color));
        }
    }

    protected void setLoadingVisibility(int visibility) {
        View loadingIndicator = findViewById(R.id.loadingIndicator);
        if(loadingIndicator != null) {
            loadingIndicator.setVisibility(visibility);
        }
    }

    public void showLoading() {
        setLoadingVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // INVISIBLE rather than GONE, so the indicator keeps its space and the layout doesn't
        // shift.
        setLoadingVisibility(View.INVISIBLE);
    }

    public void clearFragments() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // All removals go into one transaction, applied together when it commits.
        for (BaseFragment fragment : fragments) {
            ft.remove(fragment);
        }
        // The list is emptied at once, while the removal itself happens when the asynchronous
        // commit executes.
        fragments.clear();
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        //counts the elements in backstack before pop
        int count = getFragmentManager().getBackStackEntryCount();
        super.onBackPressed();

        // Comparing the counts shows whether this press popped the last entry: 1 before and 0
        // after tracks backStackTag again, while 2 and 1, or 0 and 0, track nothing.
        int countAfter = getFragmentManager().getBackStackEntryCount();
        Logger.debug("GAV4", "count after " + countAfter);
        if(backStackTag != null) {
            if (countAfter == 0 && count > 0) {
                LFIApp.trackScreenView(backStackTag);
            }
        }

        // A back press that only popped a fragment leaves the next pause (e.g. home) to decrement.
        backPressedFlag = isFinishing();
    }

    @Override
    public void onLowMemory() {
        // Drops Glide's in-memory image cache before passing the callback on.
        Glide.get(this).clearMemory();
        super.onLowMemory();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // on tablets the screen is tracked here unless the activity was just created
        if(((LFIApp)getApplication()).isTablet() && !created && backStackTag != null) {
            LFIApp.trackScreenView(backStackTag);
        }
        // Cleared on every start, so only the first onStart after onCreate is skipped.
        created = false;
    }

    /**
     * openActivities counts resumed activities: plus one in onResume, minus one here. After a back
     * press it is decremented only if the back stack is empty; the flag is cleared either way.
     */
    @Override
    protected void onPause() {
        Logger.debug(logTag, "onPause called");
        super.onPause();
        // after a back press the activity only counts as closed once no fragments remain
        if(backPressedFlag) {
            Logger.debug(logTag, "getFragmentManager().getBackStackEntryCount() = "
                    + getFragmentManager().getBackStackEntryCount());
            if ( getFragmentManager().getBackStackEntryCount() <= 0) {
                LFIApp.openActivities--;
                Logger.debug(logTag, "decremented LFIApp.openActivities. new value: " + LFIApp.openActivities);
            }
            backPressedFlag = false;
        } else {
            LFIApp.openActivities--;
            Logger.debug(logTag, "decremented LFIApp.openActivities. new value: " + LFIApp.openActivities);
        }

    }

    @Override
    public void onResume() {
        Logger.debug(logTag, "onResume called");
        // inBackground is set by onStop on going to background, so seeing it here means the app
        // returned; the open event is sent once.
        if (LFIApp.inBackground) {
            Logger.debug(logTag, "return from background");
            LFIApp.inBackground = false;
            Tracker tracker = LFIApp.getAnalyticsTracker();
            HitBuilders.EventBuilder events = new HitBuilders.EventBuilder();
            events.setCategory(getString(R.string.google_analytics_category_app_general));
            events.setAction(getString(R.string.google_analytics_action_open_app));
            events.setLabel(getString(R.string.google_analytics_label_open_app));
            tracker.send(events.build());
        }
        LFIApp.startingOwnActivity = false;
        // In a normal switch the new screen resumes before the old one stops: A pauses (1 to 0), B
        // resumes (0 to 1), then A stops, sees 1 and sends no close event.
        LFIApp.openActivities++;
        Logger.debug(logTag, "incremented LFIApp.openActivities. new value: " + LFIApp.openActivities);


        // The session check runs on every resume on special devices; EmptyLoadCallback ignores its
        // result.
        if (LFIApp.isSpecialDevice()) {
            LoginManager.checkSession(
                    new EmptyLoadCallback(this),
                    this
            );
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        Logger.debug(logTag, "onStop called");
        super.onStop();
        // Close event only when no activity is counted as resumed and openActivity isn't
        // mid-switch; setting inBackground lets the next onResume send the open event.
        if (LFIApp.openActivities <= 0 && !LFIApp.startingOwnActivity) {
            LFIApp.inBackground = true;
            Logger.debug(logTag, "transition to background");
            Tracker tracker = LFIApp.getAnalyticsTracker();
            HitBuilders.EventBuilder events = new HitBuilders.EventBuilder();
            events.setCategory(getString(R.string.google_analytics_category_app_general));
            events.setAction(getString(R.string.google_analytics_action_close_app));
            events.setLabel(getString(R.string.google_analytics_label_close_app));
            tracker.send(events.build());
            Logger.stopLogcat();
        }
    }

    public void setMenuTitle(String title) {
        CustomFontTextView titleView = findViewById(R.id.MENU_TEXT);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Views missing from the layout are skipped, so a tablet layout may leave out any menu entry.
     */
    private void setMenuItemClick(int viewId, Class activityClass) {
        View view = findViewById(viewId);

        if (view != null) {
            view.setOnClickListener(new MenuItemClickListener(this, activityClass));
        }
    }

    public void openActivity(Class activityClass) {
        // Set before startActivity and cleared by the next onResume; while it is set, onStop sends
        // no close event even at a count of zero.
        LFIApp.startingOwnActivity = true;
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
        // Mirrors finish: the new screen slides in while this one holds with R.anim.delay.
        overridePendingTransition(R.anim.slide_in_translate, R.anim.delay);
    }

}
