/*
 * Builds a login menu whose entries depend on whether LoginManager reports a logged-in user. Entry
 * clicks go through listener classes to the fragment's package-private actions, which hand off to
 * GalleryNavigation or, for editing, to a session check. The title and the transition flag arrive
 * through the arguments bundle set in newInstance.
 */
package de.telderex.app.lfi.gallery.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseFragment;
import garrinex.client.Logger;

/**
 * A gallery menu fragment for the registration informations.
 */
public class LoginMenuFragment extends BaseFragment {
	private static final String TAG = LoginMenuFragment.class.getName();

	private String className = LoginMenuFragment.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.title = getArguments().getString("menuTitle");
		// The stored animateTransition value is passed to setAnimationDisabled unchanged.
		setAnimationDisabled(getArguments().getBoolean("animateTransition"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug(TAG, "onCreateView called");
		setRetainInstance(false);
		// Visibility is decided only when the root view is first built, so a later change in login
		// state does not show in a cached view.
		if (this.rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_login_menu, container, false);

			rootView.setOnClickListener(new DismissClickListener(this));

			View infomationView = rootView.findViewById(R.id.login_menu_infomation);
			if (infomationView != null) {
				infomationView.setOnClickListener(new InformationClickListener(this));
			}

			View editView = rootView.findViewById(R.id.login_menu_edit_data);
			if (editView != null) {
				// Logged in shows edit and logout and hides register and login; logged out is the
				// reverse. The information entry keeps its layout visibility, and every entry that
				// is present gets its listener even while hidden.
				if (LoginManager.isLoggedIn(this.activity)) {
					editView.setVisibility(View.VISIBLE);
				} else {
					editView.setVisibility(View.GONE);
				}
				editView.setOnClickListener(new EditDataClickListener(this));
			}

			View registerView = rootView.findViewById(R.id.login_menu_register);
			if (registerView != null) {
				if (LoginManager.isLoggedIn(this.activity)) {
					registerView.setVisibility(View.GONE);
				} else {
					registerView.setVisibility(View.VISIBLE);
				}
				registerView.setOnClickListener(new MenuRegisterClickListener(this));
			}

			View loginView = rootView.findViewById(R.id.login_menu_login);
			if (loginView != null) {
				if (LoginManager.isLoggedIn(this.activity)) {
					loginView.setVisibility(View.GONE);
				} else {
					loginView.setVisibility(View.VISIBLE);
				}
				loginView.setOnClickListener(new MenuLoginClickListener(this));
			}

			View logoutView = rootView.findViewById(R.id.login_menu_logout);
			if (logoutView != null) {
				if (LoginManager.isLoggedIn(this.activity)) {
					logoutView.setVisibility(View.VISIBLE);
				} else {
					logoutView.setVisibility(View.GONE);
				}
				logoutView.setOnClickListener(new LogoutClickListener(this));
			}
		}
		return rootView;
	}

	/**
	 * Creates a new instance of {@code LoginMenuFragment}.
	 * 
	 * @param title to display.
	 * @param animateTransition flag for showing special transitions.
	 * @return the new instance.
	 */
	public static LoginMenuFragment newInstance(String title, boolean animateTransition) {
		LoginMenuFragment fragment = new LoginMenuFragment();
		Bundle args = new Bundle();
		args.putString("menuTitle", title);
		args.putBoolean("animateTransition", animateTransition);
		fragment.setArguments(args);
		return fragment;
	}

	final void editData() {
		// Editing goes on only through EditDataCallback after LoginManager checks the session,
		// rather than opening the editor directly.
		LoginManager.checkSession(new EditDataCallback(this), this.activity);
	}

	final void showInformation() {
		GalleryNavigation.showOnboarding(this.activity);
	}

	final void logout() {
		// Only navigates to the logout-complete screen; this method makes no session call.
		GalleryNavigation.showLogoutComplete(this.activity);
	}

	final void showRegister() {
		GalleryNavigation.showRegister(this.activity);
	}

	public void openLogin() {
		GalleryNavigation.openLoginFlow(this.activity);
	}
}
