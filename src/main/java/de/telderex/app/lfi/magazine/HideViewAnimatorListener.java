/*
 * Hides the fragment's filter layout once the animation it is attached to ends or is cancelled,
 * using INVISIBLE so the layout keeps its place.
 */
package de.telderex.app.lfi.magazine;

import android.animation.Animator;
import android.view.View;

/**
 * Helperclass to handle view.Visibility on onAnimationEnd and onAnimationCancel correctly
 */
class HideViewAnimatorListener implements Animator.AnimatorListener {


    final MagazineSubmenuFragment fragment;

    HideViewAnimatorListener(MagazineSubmenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        fragment.binding.filterLayout.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancelling hides the layout too, so an interrupted close animation does not leave the
        // panel showing.
        fragment.binding.filterLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
