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
        // Back is consumed and handled, on its key-up only, as the activity's back press; any other
        // key returns false and propagates.
        if( keyCode == KeyEvent.KEYCODE_BACK ) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                fragment.setExitAnimationDisabled(false);
                fragment.getActivity().onBackPressed();
            }

            return true;
        } else {
            return false;
        }
    }
}
