/*
 * Stand-in for android.support.v7.widget.AppCompatCheckBox (appcompat-v7 is not served as a jar or aar here):
 * a plain CheckBox with its constructors.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AppCompatCheckBox extends CheckBox {
	public AppCompatCheckBox(Context context) {
		super(context);
	}

	public AppCompatCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppCompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
