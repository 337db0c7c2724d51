/*
 * Stand-in for com.rengwuxian.materialedittext.MaterialEditText (an open-source text field whose
 * served build needs the old support library). Only what the app calls: the view constructors
 * (the account and upload layouts inflate it), getText and setError, which the plain EditText has.
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaterialEditText extends EditText {

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
