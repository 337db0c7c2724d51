package de.telderex.app.lfi.gallery.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseFragment;
import de.telderex.app.lfi.common.request.ApiRequest;

import java.util.HashMap;

/**
 * A Fragment to be displayed when the user wants to reset the password.
 *
 */

public class PasswordResetFragment extends BaseFragment {

    private String className = PasswordResetFragment.class.getName();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param menuTitle the title of the displayed Menu
     * @param animateTransition whether or not the enter transition should be animated
     * @return a new instance of fragment PasswordResetFragment
     */
    public static PasswordResetFragment newInstance(String menuTitle, boolean animateTransition) {
        PasswordResetFragment fragment = new PasswordResetFragment();
        Bundle args = new Bundle();
        args.putString("menuTitle", menuTitle);
        args.putBoolean("animateTransition", animateTransition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty constructor.
     */
    public PasswordResetFragment() {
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
        setRetainInstance(false);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_password_reset, container, false);
            rootView.setOnClickListener(new PasswordResetBlankClickListener(this));

            View sendButton = rootView.findViewById(R.id.send_button);
            if (sendButton != null) {
                sendButton.setOnClickListener(new PasswordResetSendClickListener(this));
            }
        }

        return rootView;
    }

    /**
     * Send password reset request to server.
     */
    public void sendResetRequest() {
        TextView sendButton = rootView.findViewById(R.id.send_button);
        if (sendButton != null) {
            sendButton.setEnabled(false);
        }

        String username = ((EditText) rootView.findViewById(R.id.username_input)).getText().toString();
        String email = ((EditText) rootView.findViewById(R.id.email_input)).getText().toString();

        // Build value map
        HashMap<String, String> map = new HashMap<>();
        map.put("__type__", "customer");
        map.put("action", "pwreminder");
        map.put("cgid", "68");
        map.put("login", username);
        map.put("email", email);

        // Get Url
        String url = activity.getString(R.string.ceemes_base_url);

        // Create callback
        PasswordResetCallback callback = new PasswordResetCallback(this, sendButton);

        // Send request
        new ApiRequest(callback, url, map, activity).execute();
    }
}
