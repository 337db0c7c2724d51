/*
 * Click handler with an empty onClick; set on the filter list, so taps on the list itself do
 * nothing.
 */
package de.telderex.app.lfi.common;

import android.view.View;

class FilterEmptyClickListener implements View.OnClickListener {

    final CategoryFilter filter;

    FilterEmptyClickListener(CategoryFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onClick(View view) {
    }
}
