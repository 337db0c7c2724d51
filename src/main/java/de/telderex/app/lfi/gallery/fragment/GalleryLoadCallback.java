/*
 * Receives the parsed album image list for a PictureWallFragment. On success it first reports the
 * load time to Google Analytics, then hands a non-null list to the fragment's showImages. A null
 * list and a failed load both show the gallery load error through the fragment's galleryActivity.
 */
package de.telderex.app.lfi.gallery.fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.gallery.parser.ImageList;
import de.telderex.app.lfi.main.LFIApp;

class GalleryLoadCallback implements garrinex.client.ResponseCallback<ImageList> {
    final long startTime;
    final PictureWallFragment fragment;

    GalleryLoadCallback( PictureWallFragment fragment, long startTime ) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(ImageList imageList) {
        // Elapsed milliseconds since startTime, which loadAlbum records just before starting the
        // parser, e.g. 1450 - 1000 = 450.
        long load_time = System.currentTimeMillis() - startTime;
        // Build and send timing.
        Tracker tracker = LFIApp.getAnalyticsTracker();
        HitBuilders.TimingBuilder timing = new HitBuilders.TimingBuilder()
            .setCategory(fragment.getActivity().getString(R.string.google_analytics_category_load_ceemes_data))
            .setVariable(fragment.getActivity().getString(R.string.google_analytics_timing_name_load_gallery_json))
            .setValue(load_time);
        tracker.send(timing.build());
        Logger.info(PictureWallFragment.TAG, new Object[]{"Tracking timing event send (gallery overview) "});

        // The timing is sent even when the list turns out null.
        if(imageList != null) {
            fragment.showImages( imageList);
        }
        else {
            this.onError();
        }
    }

    @Override
    public void onError() {
        fragment.galleryActivity.showErrorResource( R.string.error_dialog_message_load_gallery);
    }
}
