/*
 * Fragment base that takes its BaseActivity in onAttach and, in onViewCreated, fills the title bar
 * and wires back, menu, key and login handlers on the created view. The back, menu and key
 * handlers re-enable the exit animation and hand control to the activity, and the login handler
 * stacks the login fragment over the current fragments. showLoading and hideLoading toggle the
 * loadingIndicator found under rootView.
 */
package de.telderex.app.lfi.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

public class BaseFragment extends SlideFragment {

    /**
     * Nothing here assigns it, so a subclass must set it before showLoading or hideLoading, which
     * look the indicator up through it.
     */
    public View rootView = null;
    public BaseActivity activity = null;

    /**
     * Must be set before onViewCreated runs; null leaves the layout's MENU_TEXT text unchanged.
     */
    public String title = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the host activity is not a BaseActivity.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView menuTextView = view.findViewById(R.id.MENU_TEXT);
        if(menuTextView != null && title != null) {
            menuTextView.setText(title);
        }

        ImageView backButton = view.findViewById(R.id.BackButton);
        if(backButton != null) {
            backButton.setOnClickListener(new FragmentBackListener(this));
        }

        ImageView menuButton = view.findViewById(R.id.MenuButton);
        if(menuButton != null) {
            menuButton.setOnClickListener(new FragmentMenuListener(this));
        }

        // The key listener only receives key events while the root view holds focus.
        if(getView() != null) {
            getView().setOnKeyListener(new FragmentKeyListener(this));
        }

        View loginButton = view.findViewById(R.id.login_menu_button);

        if (loginButton != null) {
            // Login shows only when isSpecialDevice is true; otherwise hidden but keeping its
            // space.
            if (LFIApp.isSpecialDevice()) {
                loginButton.setVisibility(View.VISIBLE);
                loginButton.setOnClickListener(new FragmentLoginListener(this));
            } else {
                loginButton.setVisibility(View.INVISIBLE);
            }
        }

    }

    protected void setLoadingVisibility(int visibility) {
        View loadingIndicator = rootView.findViewById(R.id.loadingIndicator);
        if(loadingIndicator != null) {
            loadingIndicator.setVisibility(visibility);
        }
    }

    public void showLoading() {
        setLoadingVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        setLoadingVisibility(View.INVISIBLE);
    }

}
