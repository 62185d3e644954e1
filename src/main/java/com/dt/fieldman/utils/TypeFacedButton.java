/*
 * Gives a Button inflated from layout XML the font named by the app_font string resource, fetched
 * through TypefaceCache so the asset loads once.
 */
package com.dt.fieldman.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.dt.fieldman.R;

/**
 * A Button in the app's font.
 */
public class TypeFacedButton extends Button {
	public TypeFacedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(TypefaceCache.get(context.getAssets(), context.getString(R.string.app_font)));
	}
}
