/*
 * Fragment that inflates a layout with an upload button and a gallery button, wired to
 * UploadClickListener and ShowGalleryClickListener, plus a ContainerClickListener on the root. The
 * title and animation setting come from the arguments built by newInstance. The view is inflated
 * once and reused on later onCreateView calls.
 */
package de.telderex.app.lfi.gallery.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseFragment;

public class SelfEditCompleteFragment extends BaseFragment {

    private static final String logTag = SelfEditCompleteFragment.class.getName();
    private String className = SelfEditCompleteFragment.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments that newInstance stores. Creating the fragment without them makes
        // getArguments() return null here.
        title = getArguments().getString("menuTitle");
        // Only the enter animation setter is called here, not the exit setter that
        // RegisterFragment also sets.
        this.setAnimationDisabled(getArguments().getBoolean("animateTransition"));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(logTag, new Object[]{"onCreateView called"});
        setRetainInstance(false);
        // The inflated view is kept in rootView, so listeners are attached only on the first call.
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_self_edit_complete, container, false);
            this.rootView.setOnClickListener(new ContainerClickListener(this));

            View uploadButton = this.rootView.findViewById(R.id.show_upload);
            // Each button is optional in the layout; a missing one is skipped.
            if(uploadButton != null) {
                uploadButton.setOnClickListener(new UploadClickListener(this));
            }

            View galleryButton = this.rootView.findViewById(R.id.show_gallery);
            if(galleryButton != null) {
                galleryButton.setOnClickListener(new ShowGalleryClickListener(this));
            }
        }

        return this.rootView;
    }

    /**
     * Factory that stores the title and animation flag as arguments, which is where onCreate reads
     * them from.
     */
    public static SelfEditCompleteFragment newInstance(String menuTitle, boolean animateTransition) {
        SelfEditCompleteFragment fragment = new SelfEditCompleteFragment();
        Bundle args = new Bundle();
        args.putString("menuTitle", menuTitle);
        args.putBoolean("animateTransition", animateTransition);
        fragment.setArguments(args);
        return fragment;
    }

}
