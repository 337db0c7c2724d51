/*
 * Click listener holding a SelfEditFragment. Its onClick is empty, so clicks on the view it is set
 * on have no effect.
 */
package de.telderex.app.lfi.gallery.account;

import android.view.View;

class FormClickListener implements View.OnClickListener {
    final SelfEditFragment fragment;

    @Override
    public void onClick(View view) {


    }


    FormClickListener(SelfEditFragment fragment) {
        this.fragment = fragment;
    }
}
