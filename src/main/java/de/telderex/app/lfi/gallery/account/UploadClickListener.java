package de.telderex.app.lfi.gallery.account;

import android.view.View;

class UploadClickListener implements View.OnClickListener {
    final SelfEditCompleteFragment fragment;

    @Override
    public void onClick(View view) {


    }


    UploadClickListener(SelfEditCompleteFragment fragment) {
        this.fragment = fragment;
    }
}
