package de.telderex.app.lfi.gallery.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseFragment;

import garrinex.client.Logger;

/**
 * A Fragment to be displayed when a password has been reset.
 *
 */
public class PasswordResetCompleteFragment extends BaseFragment {

    private static final String TAG = PasswordResetCompleteFragment.class.getName();

    private String className = PasswordResetCompleteFragment.class.getName();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param menuTitle the title of the displayed Menu
     * @param animateTransition whether or not the enter transition should be animated
     * @return a new instance of fragment PasswordResetCompleteFragment
     */
    public static PasswordResetCompleteFragment newInstance(String menuTitle, boolean animateTransition) {
        PasswordResetCompleteFragment fragment = new PasswordResetCompleteFragment();
        Bundle args = new Bundle();
        args.putString("menuTitle", menuTitle);
        args.putBoolean("animateTransition", animateTransition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty constructor.
     */
    public PasswordResetCompleteFragment() {
    }

    /**
     * On create.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("menuTitle");
        setAnimationDisabled(getArguments().getBoolean("animateTransition"));
    }

    /**
     * On create view.
     *
     * Inflate the layout for this fragment and assign onClickListener to elements
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView called");
        setRetainInstance(false);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_password_reset_complete, container, false);
            View showLoginButton = rootView.findViewById(R.id.show_login);
            if (showLoginButton != null) {
                showLoginButton.setOnClickListener(new GalleryActionClickListener(this));
            }

            View showGalleryButton = rootView.findViewById(R.id.show_gallery);
            if (showGalleryButton != null) {
                showGalleryButton.setOnClickListener(new ShowGalleryClickListener(this));
            }
        }

        return rootView;
    }
}
