/*
 * Reports scrollbar metrics for virtual content that is the view's size times a scale factor, with
 * the position given as a fraction of the scrollable excess; scroll() stores these values and
 * invalidates so the scrollbars redraw.
 */
package com.telsarex.onyourown._legacy.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameLayoutScroll extends FrameLayout {
	float mScale, mHScroll, mVScroll;

	public FrameLayoutScroll(Context context) {
		this(context, null);
	}

	public FrameLayoutScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the view's own drawing pass, where scrollbars are painted, from being skipped.
		setWillNotDraw(false);
	}
   
	@Override
	protected int computeHorizontalScrollExtent() {
	    return getWidth();
	}

	@Override
	protected int computeVerticalScrollExtent() {
	    return getHeight();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		// E.g. width 400, scale 2.5 and hScroll 0.5 give range 1000 and offset (1000 - 400) * 0.5
		// = 300.
		return (int)((float)(computeHorizontalScrollRange()-getWidth()) * mHScroll);
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return (int)((float)(computeVerticalScrollRange()-getHeight()) * mVScroll);
	}

	@Override
	protected int computeHorizontalScrollRange() {
	    return (int)((float)getWidth() * mScale);
	}

	@Override
	protected int computeVerticalScrollRange() {
	    return (int)((float)getHeight() * mScale);
	}
	
	public void scroll(float scale, float hScroll, float vScroll) {
		mScale = scale;
		mHScroll = hScroll;
		mVScroll = vScroll;
		invalidate();
	}
}
