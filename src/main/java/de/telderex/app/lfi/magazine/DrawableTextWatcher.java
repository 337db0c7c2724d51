/*
 * Shows the search field's right-hand compound drawable only while the field holds text, using the
 * drawables captured once when the watcher is created.
 */
package de.telderex.app.lfi.magazine;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Helperclass to handle the TextWatcher correctly
 */
class DrawableTextWatcher implements TextWatcher {

    final MagazineSubmenuFragment fragment;
    /**
     * Left, top, right and bottom drawables as read from the search field; the right one is kept
     * here even while the field shows none.
     */
    final Drawable[] drawables;

    DrawableTextWatcher(MagazineSubmenuFragment fragment, Drawable[] drawables) {
        this.fragment = fragment;
        this.drawables = drawables;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing "a" gives length 1, so drawables[2] is put back; deleting the last
        // character gives length 0 and the right slot becomes null.
        fragment.binding.searchView.setCompoundDrawables(drawables[0], drawables[1], s.length() > 0 ? drawables[2] : null, drawables[3]);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
