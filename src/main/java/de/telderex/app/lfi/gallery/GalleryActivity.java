package de.telderex.app.lfi.gallery;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.common.BaseFragment;
import de.telderex.app.lfi.common.JsonResponseTask;
import de.telderex.app.lfi.common.UrlHelper;
import de.telderex.app.lfi.gallery.fragment.PictureWallFragment;
import de.telderex.app.lfi.gallery.api.GalleryNavigation;
import de.telderex.app.lfi.gallery.api.LoginManager;
import de.telderex.app.lfi.gallery.overview.models.AlbumType;
import de.telderex.app.lfi.gallery.overview.models.OverviewItem;
import de.telderex.app.lfi.gallery.parser.ImageList;
import de.telderex.app.lfi.gallery.adapter.OverviewRow;
import de.telderex.app.lfi.main.LFIApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Gallery overview screen. It holds the album rows, the newsletter form and the companion-app
 * links, and detail fragments are added over R.id.outer.
 */
public class GalleryActivity extends BaseActivity {

	private BaseFragment detailFragment;
	ArrayList<OverviewRow> items = new ArrayList<OverviewRow>();
	
	/**
	 * Kept across recreation under the "register_success" key.
	 */
	boolean registerSuccess = false;
	protected boolean registrationRunning = false;
	public boolean overviewLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Title and menu id are set before super.onCreate, which runs last, after the layout,
		// listeners and session check.
		this.title = getString(R.string.menubar_title_gallery);
		menuTextId = R.id.MENU_TEXT_GALLERY;

		if (savedInstanceState != null) {
			this.registerSuccess = savedInstanceState.getBoolean("register_success", false);
		}

	    // show loading until overview is loaded
	    showLoading();

	    // show the content layout
		setContentView(R.layout.activity_gallery);
		
		// all listeners
		setupClickListeners();
		
		// app preview links        
		final TextView m_app_text = findViewById(R.id.m_app_text);
		final View m_area = findViewById(R.id.m_area);
		if (m_app_text != null && m_area != null) {
			// Text and click action depend on whether the app has a launchable activity. This is
			// checked only in onCreate, so installing the app later shows no change until the
			// activity is recreated.
			if (isAppInstalled(this, "de.telderex.app.m_magazine")) {
				m_app_text.setText(getString(R.string.app_promo_m_magazine_installed_button_title));
				m_area.setOnClickListener(new MagazineOpenListener(this));
			} else {
				m_app_text.setText(getString(R.string.app_promo_m_magazine_not_installed_button_title));
				m_area.setOnClickListener(new MagazineAccessListener(this));
			}
		}

		final TextView s_app_text = findViewById(R.id.s_app_text);
		final View s_area = findViewById(R.id.s_area);
		if (s_app_text != null && s_area != null) {
			if (isAppInstalled(this, "de.telderex.app.s_magazine")) {
				s_app_text.setText(getString(R.string.app_promo_s_magazine_installed_button_title));
				s_area.setOnClickListener(new SpecialMagazineOpenListener(this));
			} else {
				s_app_text.setText(getString(R.string.app_promo_s_magazine_not_installed_button_title));
				s_area.setOnClickListener(new SpecialMagazineAccessListener(this));
			}
		}

		// show onboarding for special devices
		if (LFIApp.isSpecialDevice()) {
			// The onboarding shows once per install, and only on special devices. commit() stores
			// the flag synchronously before onCreate goes on.
			SharedPreferences prefs = new storage.prefs.AppPreferences(this);
			boolean onboardingShown = prefs.getBoolean("onboardingShown", false);
			if (!onboardingShown) {
				GalleryNavigation.showOnboarding(this);
				prefs.edit().putBoolean("onboardingShown", true).commit();
			}
		}

		// refresh session
		LoginManager.checkSession(new GalleryRefreshCallback(this), this);

	    super.onCreate(savedInstanceState);

	    // onStart runs after onCreate, so the tag is set by the time it is tracked.
	    this.backStackTag = getString(R.string.google_analytics_screen_name_gallery_overview);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("register_success", this.registerSuccess);
	}

	@Override
	protected void onStart() {
		super.onStart ();

		LFIApp.trackScreenView(this.backStackTag);
	}

	/**
	 * Add listeners for views on gallery activity
	 */
	private void setupClickListeners() {
		// actionbar events
		final View back = findViewById(R.id.back);
		if (back != null) {
			// back listener
			back.setOnClickListener(new GalleryResetListener(this));
		}

		// newsletter events
		final View v = findViewById(R.id.send);
		if (v != null) {
			v.setOnClickListener(new NewsletterClickListener(this));
		}
	}

	/**
	 * Shows the content after loading has finished
	 */
	@Override
	public void hideLoading() {
		// After loading, the promo area is shown and then either the success hint or the form,
		// chosen by registerSuccess.
		super.hideLoading();
        // show the app promotion area
        final View magazineApps = findViewById(R.id.magazine_apps);
        if (magazineApps != null) {
            magazineApps.setVisibility(View.VISIBLE);
        }

		// show either the register success hint or the register form
		if (registerSuccess) {
			showRegisterSuccess();
		} else {
			showRegisterForm();
		}
	}

	@Override
	public void showLoading() {
		super.showLoading();

		final View registerSuccessContent = findViewById(R.id.register_success);
        final View registerForm = findViewById(R.id.register_form);
        final View magazineApps = findViewById(R.id.magazine_apps);

        // onCreate calls this before setContentView, when these lookups return null. The guard
        // then skips the view changes.
        if (registerSuccessContent != null && registerForm != null && magazineApps != null) {
            magazineApps.setVisibility(View.GONE);
        	registerSuccessContent.setVisibility(View.GONE);
	        registerForm.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Handles the return from the upload screen. Checks the upload state and fires callbacks
	 * to refresh the gallery after an upload.
	 */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Scrolling to the top below happens for every result of request 17, including codes other
		// than 23 and 34.
		if (requestCode == 17) {
            if (resultCode == 23) {
				// we have just uploaded an image, so we want to refresh the gallery. However,
				// we need to check the session first
				showLoading();
				LoginManager.checkSession(new GalleryRetryCallback(this), this);
				// Runs at once, without waiting for the session check in GalleryRetryCallback.
				GalleryNavigation.showUploadComplete(this);
			} else if (resultCode == 34) {
				// there was an error while uploading an image.
				showErrorDialog(data.getStringExtra("message"));

				// refresh the gallery after an error
				showLoading();
				LoginManager.checkSession(new GalleryErrorCallback(this), this);
			}

			// scroll up again
			ScrollView scrollview = findViewById(R.id.scrollView3);
			if (scrollview != null) {
				scrollview.setScrollY(0);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// loadOverview resets overviewLoaded, so back presses while a reload is running
		// start no further reload.
		if (overviewLoaded) {
			showLoading();
			LoginManager.checkSession(new GalleryReloadCallback(this), this);
		}
	}

	/**
	 * Removes all overview rows
	 */
	public void clearRows() {
	    items.clear();
	    // Requires R.id.rows in the current layout; there is no null check.
	    LinearLayout rows = findViewById(R.id.rows);
	    rows.removeAllViews();
	}

    /**
     * Loads the gallery overview from the server
     */
	public void loadOverview() {
		clearRows();
		overviewLoaded = false;

        long now = System.currentTimeMillis();
		// The timestamp is taken when the request starts, not when it finishes.
		GalleryOverviewCallback listener = new GalleryOverviewCallback(this, now);

		String url = UrlHelper.buildUrl(getString(R.string.url_gallery_overview), this);
		if (LFIApp.isSpecialDevice()) {
			url += "/device=p9";
		}

		// Cookies are on for the overview request.
		JsonResponseTask overview = new JsonResponseTask(listener, true);
		overview.execute(url);
	}

	/**
	 * Show the register form
	 */
	public void showRegisterForm() {
		final View registerSuccessContent = findViewById(R.id.register_success);
		final View registerForm = findViewById(R.id.register_form);

		// Resets the button colour and enables the edit text again.
		setRegisterButtonPressed(false);
		
		if (registerSuccessContent != null && registerForm != null) {
			registerSuccessContent.setVisibility(View.GONE);
			registerForm.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Show registered hint when a mail is registrated successfully
	 */
	public void showRegisterSuccess() {
		final View registerSuccessContent = findViewById(R.id.register_success);
		final View registerForm = findViewById(R.id.register_form);
		
		if (registerSuccessContent != null && registerForm != null) {
			registerSuccessContent.setVisibility(View.VISIBLE);
			registerForm.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Checks the session and continues in UploadStartCallback
	 */
	public void startUpload() {
		LoginManager.checkSession(new UploadStartCallback(this), this);
	}
	
	/**
	 * Opens the app store, using the given apps package name
	 *
	 * @param packageName       used to identify the app on the Google Play Store
	 */
	void openAppStore(String packageName) {
		try {
			// The market: scheme is tried first. If no app handles it, the browser store page
			// opens; that second call is not guarded.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	/**
	 * Toggle the active state of the register button
	 *
	 * @param active    true when user is typing in edittext for registration
	 */
	public void setRegisterButtonPressed(boolean active) {
		final TextView sendButton = findViewById(R.id.sendButtonTextView);
		final EditText editText = findViewById(R.id.editText);
		if (sendButton != null && editText != null) {
			sendButton.setTextColor(getResources().getColor(active
				? R.color.gallery_register_button_text_pressed
				: R.color.gallery_register_button_text));
			// While the button shows its pressed colour, the edit text is disabled.
			editText.setEnabled(!active);
		}
	}

	/**
	 * Add item to OverviewRow list and notify adapter that data was changed
	 * @param item (one album)
	 */
	public void addItem(JSONObject item) {
		// The row joins items even when R.id.rows is missing; only attaching the view and
		// refreshing the adapter are skipped.
		OverviewRow row = new OverviewRow(this, item);

		items.add(row);

		LinearLayout rowsLayout = findViewById(R.id.rows);

        if (rowsLayout != null) {
            rowsLayout.addView(row.getRowView());
            row.refreshAdapter();
        }
	}

	/**
	 * Opens a new webview fragment
	 */
	public void showFragment(String url, String titleText) {
		// replace the current Fragment with a new one
	    FragmentManager fragmentManager = getFragmentManager();
	    FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Only one detail fragment is tracked. The old one is removed in the same back-stack
		// transaction, so pressing back undoes both steps together.
		if (detailFragment != null) {
			// hide the previously created detailFragment if the user clicked in rapid succession
			transaction.remove(detailFragment);
		}

		detailFragment = GalleryWebViewFragment.newInstance(url);
		detailFragment.title = getString(R.string.menubar_title_gallery);
	    
	    // add, not replace, keeps the overview views underneath the fragment.
	    transaction.add(R.id.outer, detailFragment);
	    transaction.addToBackStack(null);
	    transaction.commit();
	}

	/**
	 * Replace the current fragment with PictureWallFragment and add the new Fragment in the backStack
	 */
	public void showAlbumFragment(int albumId, String breadCrumb, ArrayList<OverviewItem> items, AlbumType type) {

		// replace the current Fragment with a new one
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		if (detailFragment != null) {
			// hide the previously created detailFragment if the user clicked in rapid succession
			transaction.remove(detailFragment);
		}

		// Shares R.id.outer and detailFragment with showFragment, so either kind replaces the
		// other.
		detailFragment = PictureWallFragment.newInstance(albumId, breadCrumb, items, type);
		detailFragment.title = getString(R.string.menubar_title_gallery);

		transaction.add(R.id.outer, detailFragment);
		transaction.addToBackStack(null);
		transaction.commit();
    }

	/**
	 * Open an activity from another app
	 *
	 * @return true if the app was launched
	 */
	public static boolean launchApp(Context c, String myPackage)
	{
	    Intent intent = null;
	    boolean success = false;

		PackageManager p = c.getPackageManager();
	    try
	    {
	      // A null launch intent goes through the same false path as an unknown package. An
	      // ActivityNotFoundException from startActivity is not caught.
	      intent = p.getLaunchIntentForPackage(myPackage);
	      if (intent == null)
	        throw new PackageManager.NameNotFoundException();
	      intent.addCategory(Intent.CATEGORY_LAUNCHER);
	      c.startActivity(intent);
	      success = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {}

	    return success;
	}

	/**
	 * Open imageViewer fullscreen
	 *
	 * @param images    list of the displayed images
	 * @param curIndex  index of the clicked image
	 */
	public void openImageViewer(ImageList images, int curIndex, String breadCrumb) {
		LFIApp.startingOwnActivity = true;
		
        Intent intent = new Intent(this, ImageViewActivity.class);
        intent.putExtra("index", curIndex);
        intent.putExtra("bread_crumb", breadCrumb);
        intent.putExtra("imageList", images);
        intent.putExtra("screenName", getString(R.string.google_analytics_screen_name_gallery_album_picture_entry));
        intent.putExtra("trackTotalImageViews", true);

        startActivity(intent);
		overridePendingTransition(R.anim.slide_in_translate, R.anim.delay);
    }

	/**
	 * A package counts as installed only if its launch intent resolves to at least one activity
	 * with MATCH_DEFAULT_ONLY.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(packageName);
		// Unknown packages return false here instead of throwing.
		if (intent == null) {
			return false;
		}
		List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
}
