package com.telsarex.onyourown._legacy.framework;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;


/**
 * Level icon: its text centred on a solid shape (rounded, or a circle after makeCircle(true)) in a
 * normal and a pressed colour, sized in dp by setSizeInfo, drawn half transparent when faded.
 * Written from its callers (TeacherModeUtils.updateLevelIconView and the teacher and report lists).
 */
public class CustomButtonView extends TextView {
	private final GradientDrawable mNormal = new GradientDrawable();
	private final GradientDrawable mPressed = new GradientDrawable();
	private int mWidth = -1, mHeight = -1, mInset;

	public CustomButtonView(Context context) {
		this(context, null);
	}
	public CustomButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		makeCircle(false);
	}

	/** Outer size, inner (shape) size and border width, all in dp. */
	public void setSizeInfo(int width, int height, int innerWidth, int innerHeight, int border) {
		mWidth = OyoUtils.getPixelsFromDp(width);
		mHeight = OyoUtils.getPixelsFromDp(height);
		mInset = Math.max(0, Math.min(mWidth - OyoUtils.getPixelsFromDp(innerWidth), mHeight - OyoUtils.getPixelsFromDp(innerHeight)) / 2);
		mNormal.setStroke(OyoUtils.getPixelsFromDp(border), getCurrentTextColor());
		updateBackground();
		requestLayout();
	}

	public void setColors(int normalColor, int pressedColor) {
		mNormal.setColor(normalColor);
		mPressed.setColor(pressedColor);
		updateBackground();
	}

	public void setFaded(boolean faded) {
		setAlpha(faded ? 0.5f : 1f);
	}

	public void makeCircle(boolean circle) {
		for (GradientDrawable shape : new GradientDrawable[]{mNormal, mPressed}) {
			shape.setShape(circle ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
			shape.setCornerRadius(circle ? 0 : OyoUtils.getPixelsFromDp(6));
		}
		updateBackground();
	}

	private void updateBackground() {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, new InsetDrawable(mPressed, mInset));
		states.addState(new int[]{}, new InsetDrawable(mNormal, mInset));
		setBackground(states);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mWidth >= 0 && mHeight >= 0) {
			// measured at its size, so the text is laid out (and centred) across the whole icon
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
