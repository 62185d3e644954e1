/*
 * Sets a TextView's font through TypefaceCache. A view built in Java names its font asset
 * directly, while one inflated from layout XML uses the app_font string resource.
 */
package com.dt.fieldman.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dt.fieldman.R;

/**
 * A TextView in the app's font.
 */
public class TypeFacedTextView extends TextView {
	public TypeFacedTextView(Context context, String fontName) {
		super(context);
		setTypeface(TypefaceCache.get(context.getAssets(), fontName));
	}

	public TypeFacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(TypefaceCache.get(context.getAssets(), context.getString(R.string.app_font)));
	}
}
