/*
 * Title bar back handler that re-enables the fragment's exit animation, then hands off to the
 * activity's back press handling.
 */
package de.telderex.app.lfi.common;

import android.view.View;

class FragmentBackListener implements View.OnClickListener {

    final BaseFragment fragment;

    FragmentBackListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setExitAnimationDisabled(false);
        fragment.getActivity().onBackPressed();
    }
}
