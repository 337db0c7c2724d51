package de.telderex.app.lfi.gallery.upload;

import android.view.View;

/**
 * Attached to the root view in onCreateView; it holds the fragment but never reads it.
 */
class RootClickListener
  implements View.OnClickListener {

  final UploadCompleteFragment fragment;

  RootClickListener(UploadCompleteFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // intentionally empty: keeps clicks on the background from reaching the views below
  }
}
