package de.telderex.app.lfi.gallery.api;

import android.app.FragmentTransaction;
import android.view.View;

/**
 * Removes the login menu fragment when clicked.
 */
class DismissClickListener implements View.OnClickListener {

    final LoginMenuFragment fragment;

    /**
     * Initialize fragment.
     *
     * @param fragment
     */
    DismissClickListener(LoginMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Remove the fragment from the fragment manager.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = fragment.activity.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }
}
