/*
 * Click handler for the filter button that opens or closes the category list through
 * CategoryFilter.toggle.
 */
package de.telderex.app.lfi.common;

import android.view.View;

class FilterToggleListener implements View.OnClickListener {

    final CategoryFilter filter;

    FilterToggleListener(CategoryFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onClick(View view) {
        filter.toggle();
    }

}
