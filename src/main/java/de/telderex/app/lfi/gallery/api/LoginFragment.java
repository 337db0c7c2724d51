package de.telderex.app.lfi.gallery.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseFragment;

import garrinex.client.Logger;

/**
 * A Fragment to be displayed when the login screen of the app is shown.
 *
 */

public class LoginFragment extends BaseFragment {

    private static final String TAG = LoginFragment.class.getName();

    private String className = LoginFragment.class.getName();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param menuTitle the title of the displayed Menu
     * @param animateTransition whether or not the enter transition should be animated
     * @return a new instance of fragment LoginFragment
     */
    public static LoginFragment newInstance(String menuTitle, boolean animateTransition) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("menuTitle", menuTitle);
        args.putBoolean("animateTransition", animateTransition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty constructor.
     */
    public LoginFragment() {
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
        setExitAnimationDisabled(getArguments().getBoolean("animateTransition"));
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
            rootView = inflater.inflate(R.layout.fragment_login, container, false);
            rootView.setOnClickListener(new LoginBlankClickListener(this));

            View loginButton = rootView.findViewById(R.id.login_button);
            if (loginButton != null) {
                loginButton.setOnClickListener(new LoginClickListener(this));
            }

            View registerButton = rootView.findViewById(R.id.register_button);
            if (registerButton != null) {
                registerButton.setOnClickListener(new RegisterClickListener(this));
            }

            View forgotPasswordButton = rootView.findViewById(R.id.forgot_password);
            if (forgotPasswordButton != null) {
                forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this));
            }
        }

        return rootView;
    }

    /**
     * Send a login request to the server.
     */
    public void attemptLogin() {
        TextView loginButton = rootView.findViewById(R.id.login_button);
        if (loginButton != null) {
            loginButton.setEnabled(false);
        }

        String username = ((EditText) rootView.findViewById(R.id.username_input)).getText().toString();
        String password = ((EditText) rootView.findViewById(R.id.password_input)).getText().toString();

        LoginManager.login(username, password, new LoginResponseCallback(this, username, password, loginButton), activity, false);
    }
}
