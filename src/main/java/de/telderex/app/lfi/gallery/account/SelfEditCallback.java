package de.telderex.app.lfi.gallery.account;

import android.view.View;
import android.widget.TextView;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.request.ApiResponse;
import de.telderex.app.lfi.gallery.api.GalleryNavigation;

import garrinex.client.ResponseCallback;

/**
 * Handles the answer to SelfEditFragment's selfedit request. It shows the first server error or
 * moves on to the self-edit-complete screen.
 */
class SelfEditCallback implements ResponseCallback<ApiResponse> {
    final SelfEditFragment owner;

    SelfEditCallback(SelfEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ApiResponse r) {
        // Only the first error is shown, and errors must be non-empty whenever hasError is set.
        if (r.hasError) {
            owner.rootView.findViewById(R.id.error_container).setVisibility(View.VISIBLE);
            ((TextView) owner.rootView.findViewById(R.id.errors)).setText(r.errors.get(0));
        }
        else {
            GalleryNavigation.showSelfEditComplete(owner.activity);
        }
    }

    @Override
    public void onError() {
        // The failure path shows a fixed, untranslated message.
        owner.rootView.findViewById(R.id.error_container).setVisibility(View.VISIBLE);
        ((TextView) owner.rootView.findViewById(R.id.errors)).setText("Register Failed");
    }
}
