/*
 * Fragment shown after a successful registration. It reads its title and animation flag from the
 * arguments set by newInstance and inflates its layout once. It gives the root view an empty click
 * listener and, when the show_mail button is present, wires it to open the gallery activity.
 */
package de.telderex.app.lfi.gallery.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseFragment;

public class RegisterCompleteFragment extends BaseFragment {
    private static final String TAG = RegisterCompleteFragment.class.getName();

    private String className = RegisterCompleteFragment.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        title = getArguments().getString("menuTitle");
        this.setAnimationDisabled(getArguments().getBoolean("animateTransition"));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, new Object[]{"onCreateView called"});
        this.setRetainInstance(false);

        // rootView is kept across calls, so a later onCreateView returns the already wired view
        // instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register_complete, container, false);

            // The listener does nothing, but making the root clickable keeps taps on empty space
            // from reaching views behind it.
            rootView.setOnClickListener(new RegisterCompleteClickListener(this));


            View showMailButton = rootView.findViewById(R.id.show_mail);
            if (showMailButton != null) {
                showMailButton.setOnClickListener(new ShowMailClickListener(this));
            }

        }
        return rootView;
    }

    public static RegisterCompleteFragment newInstance(String menuTitle, boolean animateTransition) {
        RegisterCompleteFragment fragment = new RegisterCompleteFragment();
        Bundle args = new Bundle();
        args.putString("menuTitle", menuTitle);
        args.putBoolean("animateTransition", animateTransition);
        fragment.setArguments(args);
        return fragment;
    }
}
