/*
 * Click listener whose onClick is empty; RegisterCompleteFragment sets it on its root view, which
 * makes that view clickable.
 */
package de.telderex.app.lfi.gallery.account;

import android.view.View;

class RegisterCompleteClickListener implements View.OnClickListener {
    final RegisterCompleteFragment fragment;

    RegisterCompleteClickListener(RegisterCompleteFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {

    }
}
