/*
 * Click handler for a gallery image page that shows or hides the info panel with a slide
 * animation. It toggles visibility on each click, but only when the caption TextView given to the
 * constructor holds more than three characters.
 */
package de.telderex.app.lfi.gallery;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import de.telderex.app.lfi.R;

class InfoToggleListener implements View.OnClickListener {
    final GalleryImageFragment owner;
    final TextView textView;

    InfoToggleListener(GalleryImageFragment owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        // Captions of three characters or fewer, such as "abc" or an empty one, leave the panel
        // unchanged.
        if (this.textView.getText().length() > 3) {
            garrinex.client.Logger.debug(GalleryImageFragment.TAG, this.textView.getText());

            Animation pushUp = AnimationUtils.loadAnimation(owner.getActivity().getApplicationContext(), R.anim.push_up);
            Animation pushDown = AnimationUtils.loadAnimation(owner.getActivity().getApplicationContext(), R.anim.push_down);
            // The panel is looked up inside the clicked view, so the listener must sit on a view
            // that contains infoLayout.
            View layout = view.findViewById(R.id.infoLayout);

            if (layout != null) {
                // Only INVISIBLE counts as hidden; VISIBLE or GONE both take the hide branch and
                // end INVISIBLE.
                if (layout.getVisibility() == View.INVISIBLE) {
                    layout.startAnimation(pushUp);
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.startAnimation(pushDown);
                    layout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
