/*
 * Shows the screen that follows a finished upload and hands its two buttons to the host gallery
 * activity. newInstance stores the menu title and transition flag as arguments, and onCreate reads
 * them back. onAttach saves the host activity, which the button listeners reach through the
 * package-private galleryActivity field. The view is inflated once and then reused, so its
 * listeners are wired only once per fragment instance.
 */
package de.telderex.app.lfi.gallery.upload;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseFragment;
import de.telderex.app.lfi.gallery.GalleryActivity;

public class UploadCompleteFragment extends BaseFragment {

  private static final String TAG = UploadCompleteFragment.class.getName();

  /**
   * Stays null until onAttach, so the button listeners rely on the fragment being attached before
   * any click.
   */
  GalleryActivity galleryActivity = null;

  private String className = UploadCompleteFragment.class.getName();

  /**
   * Called when the fragment is attached to its activity.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // If the host is not a GalleryActivity, this cast throws ClassCastException, so this fragment
    // can only be hosted by that activity.
    galleryActivity = (GalleryActivity) activity;
  }

  @Override
  public void onCreate(Bundle savedinstanceInfo) {
    super.onCreate(savedinstanceInfo);
    // getArguments is null unless arguments were set, as newInstance does, so building the
    // fragment another way makes this line throw.
    title = getArguments().getString("menuTitle");
    setAnimationDisabled(getArguments().getBoolean("animateTransition"));
  }

  private View rootView;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    Logger.info(TAG, "onCreateView called");
    setRetainInstance(false);
    // The first call inflates the layout and keeps it, and later calls return that same view, so
    // listeners are never added twice.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_upload_complete, container, false);
      // A listener on the root consumes taps on empty areas, so they do not pass through to the
      // screen beneath.
      rootView.setOnClickListener(new RootClickListener(this));
      View showUploadBtn = rootView.findViewById(R.id.show_upload);
      // The null checks let a layout variant leave out either button without a crash.
      if (showUploadBtn != null) {
        showUploadBtn.setOnClickListener(new ShowUploadClickListener(this));
      }
      View showGalleryBtn = rootView.findViewById(R.id.show_gallery);
      if (showGalleryBtn != null) {
        showGalleryBtn.setOnClickListener(new ShowGalleryClickListener(this));
      }
    }
    return rootView;
  }

  // Creates a new instance with the given menu title and transition flag
  public static UploadCompleteFragment newInstance(String title, boolean animTrans) {
    UploadCompleteFragment fragment = new UploadCompleteFragment();
    Bundle args = new Bundle();
    args.putString("menuTitle", title);
    args.putBoolean("animateTransition", animTrans);
    fragment.setArguments(args);
    return fragment;
  }
}
