package de.telderex.app.lfi.common;

import android.view.View;

class FragmentLoginListener implements View.OnClickListener {

    final BaseFragment fragment;

    FragmentLoginListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // keepFragments true stacks login above the current fragments instead of clearing them.
        fragment.activity.showLoginFragment(true);
    }
}
