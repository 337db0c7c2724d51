/*
 * Button that, when inflated from XML, applies an optional font asset and an underline flag taken
 * from its own styled attributes. The constructors that receive attributes read them into fields,
 * and onFinishInflate applies them once the view hierarchy is built.
 */
package net.garrinex.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import de.telderex.app.lfi.R;

public class CustomFontButton extends Button {
	private Typeface typeface = null;
	private boolean underline = false;
	
	/**
	 * Loads the custom attributes and the font
	 * they name.
	 */
	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomFontButton);
		
		if (ta == null) {
			return;
		}
		
		String fontName = ta.getString(R.styleable.CustomFontButton_typeface);
		if (fontName != null) {
			// A typeface attribute of Regular loads fonts/Regular.otf from the assets; only .otf
			// files are looked up, and leaving the attribute out keeps the default font.
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".otf");
		}
		
		underline = ta.getBoolean(R.styleable.CustomFontButton_underline, false);
		
		ta.recycle();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		if (typeface != null) {
			setTypeface(typeface);
		}
		
		if (underline) {
			setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
	}
	
	public CustomFontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}
	
	public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}
	/**
	 * Code-only construction reads no attributes, so neither a font nor underlining is applied.
	 */
	public CustomFontButton(Context context) {
		super(context);
	}
}
