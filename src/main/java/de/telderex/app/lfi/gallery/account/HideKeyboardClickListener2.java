package de.telderex.app.lfi.gallery.account;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener2 implements View.OnClickListener {
    final SelfEditFragment fragment;

    @Override
    public void onClick(View view) {
        InputMethodManager inputManager = (InputMethodManager)fragment.activity.getSystemService("input_method");
        if(fragment.activity.getCurrentFocus() != null && fragment.activity.getCurrentFocus().getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(fragment.activity.getCurrentFocus().getWindowToken(), 0);
        }
        fragment.submitSelfEdit();

    }


    HideKeyboardClickListener2(SelfEditFragment fragment) {
        this.fragment = fragment;
    }
}
