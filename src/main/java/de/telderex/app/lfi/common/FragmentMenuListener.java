/*
 * Menu button handler for fragments that re-enables the exit animation, then acts as a back press
 * inside MenuActivity or finishes any other host activity.
 */
package de.telderex.app.lfi.common;

import android.view.View;

import de.telderex.app.lfi.main.MenuActivity;

class FragmentMenuListener implements View.OnClickListener {

    final BaseFragment fragment;

    FragmentMenuListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setExitAnimationDisabled(false);

        if (fragment.getActivity() instanceof MenuActivity) {
            fragment.getActivity().onBackPressed();
        } else {
            fragment.getActivity().finish();
        }
    }
}
