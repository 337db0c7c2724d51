/*
 * Shows the screen reached after logout, with one button back to the login flow and one to the
 * gallery activity. Each button uses a small listener that calls GalleryNavigation with the
 * fragment's activity. The title and the transition flag come from the arguments set in
 * newInstance and are read in onCreate.
 */
package de.telderex.app.lfi.gallery.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseFragment;
import garrinex.client.Logger;

public class LogoutCompleteFragment extends BaseFragment {
	private static final String TAG = LogoutCompleteFragment.class.getName();

	private String className = LogoutCompleteFragment.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.title = getArguments().getString("menuTitle");
		// The stored animateTransition value goes to setAnimationDisabled unchanged, as in the
		// login menu.
		setAnimationDisabled(getArguments().getBoolean("animateTransition"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug(TAG, "onCreateView called");
		setRetainInstance(false);
		// Buttons are wired only when the root view is first built; a layout without either button
		// id simply leaves that action out.
		if (this.rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_logout_complete, container, false);

			//register open login button click handler
			View showLoginView = rootView.findViewById(R.id.show_login);
			if (showLoginView != null) {
				showLoginView.setOnClickListener(new LogoutLoginClickListener(this));
			}

			//register open gallery button click handler
			View showGalleryView = rootView.findViewById(R.id.show_gallery);
			if (showGalleryView != null) {
				showGalleryView.setOnClickListener(new LogoutGalleryClickListener(this));
			}
		}
		return rootView;
	}

	/**
	 * Creates a new instance of {@code LogoutCompleteFragment}.
	 * 
	 * @param title to display.
	 * @param animateTransition flag for special transition activation.
	 * @return the fragment instance.
	 */
	public static LogoutCompleteFragment newInstance(String title, boolean animateTransition) {
		LogoutCompleteFragment fragment = new LogoutCompleteFragment();
		Bundle args = new Bundle();
		args.putString("menuTitle", title);
		args.putBoolean("animateTransition", animateTransition);
		fragment.setArguments(args);
		return fragment;
	}
}
