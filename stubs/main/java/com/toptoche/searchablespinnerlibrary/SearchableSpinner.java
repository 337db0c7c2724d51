/*
 * Stand-in for com.toptoche.searchablespinnerlibrary.SearchableSpinner (an open-source spinner
 * with a search dialog that no package registry here serves). Only what the app calls: the view
 * constructors (the account layouts inflate it) and setTitle, which becomes the spinner's prompt.
 * Adapter and selection are the plain Spinner's.
 */
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The title of the selection list. */
    public void setTitle(String title) {
        setPrompt(title);
    }
}
