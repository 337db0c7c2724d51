/*
 * Click listener for the completion screen's root view. Its onClick does nothing, so registering
 * it only makes the container clickable.
 */
package de.telderex.app.lfi.gallery.account;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {
    final SelfEditCompleteFragment fragment;

    @Override
    public void onClick(View view) {


    }

    ContainerClickListener(SelfEditCompleteFragment fragment) {
        this.fragment = fragment;
    }
}
