/*
 * Checks that the custom font text view and button take their typeface and underline setting from
 * XML attributes: each widget is built with an attribute set, finished as inflation would finish
 * it, and compared with the same widget built without attributes.
 */
package net.garrinex.android.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import de.telderex.app.lfi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomFontTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both widgets get the same typeface name; only the underline attribute, given as the string
     * "true" or "false", differs between them.
     */
    private AttributeSet attrs(boolean underline) {
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.typeface, "ChronicleTextG2-Roman")
                .addAttribute(R.attr.underline, String.valueOf(underline))
                .build();
    }

    @Test
    public void typefaceAndUnderlineComeFromTheAttributes() {
        CustomFontTextView text = new CustomFontTextView(context, attrs(true));
        // No inflater builds these views, so the test calls onFinishInflate itself, as inflation
        // would after the constructor.
        text.onFinishInflate();
        CustomFontButton button = new CustomFontButton(context, attrs(false));
        button.onFinishInflate();

        assertNotNull(text.getTypeface());
        assertNotEquals(new CustomFontTextView(context).getTypeface(), text.getTypeface());
        assertEquals(Paint.UNDERLINE_TEXT_FLAG, text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        assertNotEquals(new CustomFontButton(context).getTypeface(), button.getTypeface());
        assertEquals(0, button.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
    }
}
