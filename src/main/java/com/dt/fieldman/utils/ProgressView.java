/*
 * An ImageView that spins its image in discrete steps. The constructors that take attributes read
 * frameCount (default 12) and frameDuration (default 1000) and start the rotate animation, except
 * in the layout editor; the context-only constructor starts none.
 */
package com.dt.fieldman.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.dt.fieldman.R;

public class ProgressView extends ImageView {
	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(!isInEditMode())
			setAnimation(attrs);
	}
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode())
			setAnimation(attrs);
	}
	public ProgressView(Context context) {
		super(context);
		if(isInEditMode()) {}
	}
	private void setAnimation(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressView);
		 int frameCount = a.getInt(R.styleable.ProgressView_frameCount, 12);
		 int duration = a.getInt(R.styleable.ProgressView_frameDuration, 1000);
		 a.recycle();
		 setAnimation(frameCount, duration);
	}
	public void setAnimation(final int frameCount, int duration) {
		Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
		a.setDuration(duration);
		// Step the rotation in discrete frames
		a.setInterpolator(new Interpolator() {
			@Override
			public float getInterpolation(float input) {
				// Snaps time to the last frame boundary: with 12 frames, input 0.54 gives
				// floor(6.48)/12 = 0.5, so the image jumps between positions.
				return (float)Math.floor(input * frameCount) / frameCount;
			}
		});
		startAnimation(a);
	}
}
