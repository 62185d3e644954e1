/*
 * Gives an EditText inflated from layout XML the font named by the app_font string resource,
 * fetched through TypefaceCache so the asset loads only once.
 */
package com.dt.fieldman.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dt.fieldman.R;

/**
 * An EditText in the app's font.
 */
public class TypeFacedEditText extends EditText {
	public TypeFacedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(TypefaceCache.get(context.getAssets(), context.getString(R.string.app_font)));
	}
}
