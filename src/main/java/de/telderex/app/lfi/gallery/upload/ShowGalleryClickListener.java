/*
 * Sends a click on the "show gallery" button to the host gallery activity as a back press, which
 * leaves this screen.
 */
package de.telderex.app.lfi.gallery.upload;

import android.view.View;

class ShowGalleryClickListener
  implements View.OnClickListener {

  final UploadCompleteFragment fragment;

  ShowGalleryClickListener(UploadCompleteFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.galleryActivity.onBackPressed();
  }
}
