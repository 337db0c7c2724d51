/*
 * Gives a fragment a horizontal slide as its enter and exit animation: onCreateAnimator asks
 * createSlideAnimator for a translationX animator, and the two flags, set beforehand through their
 * setters, turn the enter or exit slide into a zero-length one.
 */
package de.telderex.app.lfi.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.util.DisplayMetrics;

import de.telderex.app.lfi.R;

/**
 * Slides the appearing fragment from the right to the left
 */
public abstract class SlideFragment extends Fragment {
    boolean animationDisabled = false;
    boolean exitAnimationDisabled = false;

    public Animator createSlideAnimator(boolean appear) {
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        int duration = getResources().getInteger(R.integer.general_animation_duration);
        float startX;
        float endX;

        // On a 1080-pixel-wide screen, appearing runs translationX from 1080 to 0 and leaving from
        // 0 to 1080; a disabled direction runs 0 to 0 with duration 0, so the fragment stays in
        // place.
        if (appear) {
            startX = metrics.widthPixels;
            endX = 0;

            if (animationDisabled) {
                startX = 0;
                duration = 0;
            }
        } else {
            startX = 0;
            endX = metrics.widthPixels;

            if (exitAnimationDisabled) {
                endX = 0;
                duration = 0;
            }
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", startX, endX);

        animator.setDuration(duration);

        return animator;
    }

    public void setAnimationDisabled(boolean disabled) {
        animationDisabled = disabled;
    }

    public void setExitAnimationDisabled(boolean disabled) {
        exitAnimationDisabled = disabled;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return createSlideAnimator(enter);
    }
}
