/*
 * Does the same hiding as HideViewAnimatorListener but reaches the fragment through a
 * FilterClickListener, hiding the filter layout when the close animation started by a category
 * click ends or is cancelled.
 */
package de.telderex.app.lfi.magazine;

import android.animation.Animator;
import android.view.View;

/**
 * Helperclass to handle view.Visibility on onAnimationEnd and onAnimationCancel correctly
 */
class HideViewFilterAnimatorListener implements Animator.AnimatorListener {


    final MagazineSubmenuFragment.FilterClickListener filterListener;

    HideViewFilterAnimatorListener(MagazineSubmenuFragment.FilterClickListener filterClickListener) {
        this.filterListener = filterClickListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The listener's fragment field is the enclosing MagazineSubmenuFragment, so this acts on
        // the same binding that the click changed.
        filterListener.fragment.binding.filterLayout.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onAnimationCancel(Animator animator) {
        filterListener.fragment.binding.filterLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
