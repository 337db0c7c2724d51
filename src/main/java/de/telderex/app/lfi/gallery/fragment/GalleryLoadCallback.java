package de.telderex.app.lfi.gallery.fragment;

import com.google.android.gms.analytics.i;
import com.google.android.gms.analytics.l;

import d.a.a.a.h;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.gallery.parser.ImageList;
import de.telderex.app.lfi.main.LFIApp;

/**
 * Handles the gallery load: it reports the load time, then shows the images or the error message.
 */
class GalleryLoadCallback implements d.a.a.a.d_2<ImageList> {
    final long startTime;
    final PictureWallFragment fragment;

    GalleryLoadCallback( PictureWallFragment fragment, long startTime ) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public void a(ImageList sampleArray) {
        // Milliseconds since loadAlbum took startTime.
        long load_time = System.currentTimeMillis() - startTime;
        // Build and send timing.
        l tracker = LFIApp.getAnalyticsTracker();
        i timing = new i()
            .a(fragment.getActivity().getString(R.string.google_analytics_category_load_ceemes_data))
            .c(fragment.getActivity().getString(R.string.google_analytics_timing_name_load_gallery_json))
            .a(load_time);
        tracker.a(timing.a());
        h.a(PictureWallFragment.TAG, new Object[]{"Tracking timing event send (gallery overview) "});

        // A null list is handled the same way as a failed load and shows the error.
        if(sampleArray != null) {
            fragment.showImages( sampleArray);
        }
        else {
            this.a();
        }
    }

    @Override
    public void a() {
        fragment.activity3.showErrorResource( R.string.error_dialog_message_load_gallery);
    }
}
