/*
 * Starts a new upload by calling the host gallery activity's startUpload when the "show upload"
 * button is clicked.
 */
package de.telderex.app.lfi.gallery.upload;

import android.view.View;

class ShowUploadClickListener
  implements View.OnClickListener {

  final UploadCompleteFragment fragment;

  ShowUploadClickListener(UploadCompleteFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.galleryActivity.startUpload();
  }
}
