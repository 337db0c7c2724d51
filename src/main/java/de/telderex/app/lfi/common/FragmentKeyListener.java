package de.telderex.app.lfi.common;

import android.view.KeyEvent;
import android.view.View;

class FragmentKeyListener implements View.OnKeyListener {

    final BaseFragment fragment;

    FragmentKeyListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is consumed and handled as the activity's back press; any other key returns false
        // and propagates.
        if( keyCode == KeyEvent.KEYCODE_BACK ) {
            fragment.setExitAnimationDisabled(false);
            fragment.getActivity().onBackPressed();

            return true;
        } else {
            return false;
        }
    }
}
