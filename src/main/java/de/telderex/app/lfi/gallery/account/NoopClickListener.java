/*
 * Click listener whose onClick is empty; attaching it makes a view clickable without causing any
 * action.
 */
package de.telderex.app.lfi.gallery.account;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final RegisterFragment owner;

    NoopClickListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
