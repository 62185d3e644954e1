/*
 * Makes an autocomplete field filter on any text, even an empty one, and open its list as soon as
 * it gains focus. The right compound drawable is the clear mark: showClearButton and
 * hideClearButton place or remove it, and the touch listener looks for it before clearing the
 * text.
 */
package com.dt.fieldman.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.dt.fieldman.R;

/**
 * An AutoCompleteTextView in the app's font that shows its list at once, with an optional
 * clear mark at its right end that empties the field when touched.
 */
public class TypeFacedInstantAutoComplete extends AutoCompleteTextView implements View.OnTouchListener {
	private final Drawable clearButton;

	public TypeFacedInstantAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(TypefaceCache.get(context.getAssets(), context.getString(R.string.app_font)));
		clearButton = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set here
		// once to the intrinsic size.
		clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth(), clearButton.getIntrinsicHeight());
		setOnTouchListener(this);
	}

	@Override
	public boolean enoughToFilter() {
		// Returning true lets even zero typed characters run the filter, so the whole list can
		// show at once.
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused && getAdapter() != null && getWindowVisibility() == View.VISIBLE) {
			performFiltering(getText(), 0);
			showDropDown();
		}
	}

	public void showClearButton() {
		setCompoundDrawables(null, null, clearButton, null);
	}

	public void hideClearButton() {
		setCompoundDrawables(null, null, null, null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Clears only on finger-up inside the icon's strip at the right end, and only while the
		// mark is shown (index 2 is the right drawable). For example, with width 400, right
		// padding 10 and icon 48, an x above 342 clears; other touches return false and reach the
		// normal handling.
		if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getPaddingRight() - clearButton.getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return false;
	}
}
