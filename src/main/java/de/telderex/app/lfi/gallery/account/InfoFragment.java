/*
 * Info screen fragment that inflates its layout once and wires a register button and a login
 * button to listeners that navigate using the fragment's activity. The title and animation flag
 * come from the arguments bundle that newInstance fills, and onCreate reads them back.
 */
package de.telderex.app.lfi.gallery.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseFragment;

public class InfoFragment extends BaseFragment {
    private static final String TAG = InfoFragment.class.getName();

    private String className = InfoFragment.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // getArguments() must be set, as newInstance does; a fragment created without arguments
        // fails here.
        title = getArguments().getString("menuTitle");
        this.setAnimationDisabled(getArguments().getBoolean("animateTransition"));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, new Object[]{"onCreateView called"});
        this.setRetainInstance(false);

        // The view is inflated once and kept in rootView, so later calls return it with its
        // listeners already attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info, container, false);

            View registerButton = rootView.findViewById(R.id.register_button);
            // Either button may be absent from the layout; a missing one is skipped.
            if (registerButton != null) {
                registerButton.setOnClickListener(new RegisterClickListener(this));
            }

            View loginButton = rootView.findViewById(R.id.login_button);
            if (loginButton != null) {
                loginButton.setOnClickListener(new LoginClickListener(this));
            }
        }
        return rootView;
    }

    public static InfoFragment newInstance(String menuTitle, boolean animateTransition) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putString("menuTitle", menuTitle);
        args.putBoolean("animateTransition", animateTransition);
        fragment.setArguments(args);
        return fragment;
    }
}
