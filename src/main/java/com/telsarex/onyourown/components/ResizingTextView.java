/*
 * Shrinks a single-line TextView's font until its text fits the laid-out content area. Text
 * changes and size changes set mNeedsResize, and onLayout then calls resizeText. resizeText starts
 * from the base size in mTextSize, capped by mMaxTextSize, and steps down 0.5 px at a time,
 * measuring each candidate with an offscreen StaticLayout. The setTextSize overrides keep
 * mTextSize as the base, and an optional listener is told the old and new sizes.
 */
package com.telsarex.onyourown.components;

import android.content.Context;
import android.graphics.Point;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

public class ResizingTextView extends TextViewPressable {
	private OnTextResizeListener mTextResizeListener;
	private boolean mNeedsResize = false;
	/**
	 * 0 means no cap. resetTextSize overwrites this with the base size on every text change,
	 * replacing any value set through setMaxTextSize.
	 */
	private float mMaxTextSize = 0.0f;
	private float mMinTextSize = 1.0f;
	  
	private float mSpacingMult = 1.0f;
	private float mSpacingAdd = 0.0f;
	private float mTextSize;
	
	public interface OnTextResizeListener {
		public void onTextResize(TextView textView, float oldSize, float newSize);
	}
	  
	public ResizingTextView(Context context) {
		this(context, null);
	}

	public ResizingTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ResizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Base size in pixels that every resize starts from.
		mTextSize = getTextSize();
		
		setLines(1);
		setSingleLine(true);
		setIncludeFontPadding(true);
	}
	  
	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		mNeedsResize = true;
		// Start the next resize from the original text size.
		resetTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			mNeedsResize = true;
		}
	}

	public void setOnResizeListener(OnTextResizeListener listener) {
		mTextResizeListener = listener;
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		mTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		mTextSize = getTextSize();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		mSpacingMult = mult;
		mSpacingAdd = add;
	}
	
	public void setMaxTextSize(float maxTextSize) {
		mMaxTextSize = maxTextSize;
		requestLayout();
		invalidate();
	}

	public float getMaxTextSize() {
		return mMaxTextSize;
	}

	public void setMinTextSize(float minTextSize) {
		mMinTextSize = minTextSize;
		requestLayout();
		invalidate();
	}

	public float getMinTextSize() {
		return mMinTextSize;
	}

	public void resetTextSize() {
		// Does nothing while no base size is known.
		if (mTextSize > 0) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			mMaxTextSize = mTextSize;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed || mNeedsResize) {
			// The width and height limits exclude compound padding, which covers both padding and
			// compound drawables.
			int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
			int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
			resizeText(widthLimit, heightLimit);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 Resize the text size with specified width and height
	 */
	public void resizeText(int width, int height) {
		CharSequence text = getText();
		// Do not resize if there is no text or the view does not have dimensions.
		if (text == null || text.length() == 0 || height <= 0 || width <= 0 || mTextSize == 0) {
			// mNeedsResize stays set on this return, so the next layout tries again.
			return;
		}

		TextPaint textPaint = new TextPaint(getPaint());
		float originalTextSize = textPaint.getTextSize();
		// Example: a base of 20 px with a max of 16 gives 16; with a max of 0 it gives 20.
		float targetTextSize = mMaxTextSize > 0 ? Math.min(mTextSize, mMaxTextSize) : mTextSize;
		Point p = getTextSize(text, textPaint, width, targetTextSize);
		int textHeight = p.y;
		int textWidth = p.x;

		// Until we either fit within our text view or we had reached our min
		// text size, incrementally try smaller sizes
		while (((textHeight > height) || (textWidth > width)) && (targetTextSize > mMinTextSize)) {
			// Never goes below the minimum. From 20 px, text that first fits at 18 tries 19.5, 19,
			// 18.5 and 18. If nothing fits, the text stays at mMinTextSize.
			targetTextSize = Math.max(targetTextSize - 0.5f, mMinTextSize);
			p = getTextSize(text, textPaint, width, targetTextSize);
			textHeight = p.y;
			textWidth = p.x;
		}

		// Bypasses the override, so mTextSize keeps the base size that later resizes start
		// from.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);

		Point measuredSize = OyoUtils.measureTextWidth(getContext(), text, targetTextSize, true);
		ViewGroup.LayoutParams params = getLayoutParams();
		// Only a WRAP_CONTENT height is replaced with the measured height plus padding. After that
		// the params hold a fixed height for later resizes.
		if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT){
			params.height = measuredSize.y + getCompoundPaddingTop() + getCompoundPaddingBottom();
		}
		// For a WRAP_CONTENT width the measured width becomes a minimum width instead.
		if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT){
			setMinimumWidth(measuredSize.x);
		}

		// Reapplies the stored spacing after the size change.
		setLineSpacing(mSpacingAdd, mSpacingMult);

		if (mTextResizeListener != null) {
			// originalTextSize is the paint's size before this resize.
			mTextResizeListener.onTextResize(this, originalTextSize, targetTextSize);
		}

		mNeedsResize = false;
	}
	
	// Set the text size of the text paint object and use a static layout to render text off screen before measuring
	private Point getTextSize(CharSequence text, TextPaint textPaint, int width, float textSize) {
		// Working on a copy leaves the view's own paint unchanged.
		TextPaint paintCopy = new TextPaint(textPaint);
		paintCopy.setTextSize(textSize);
		StaticLayout mLayout = new StaticLayout(text, paintCopy, width, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);
		int textWidth = mLayout.getWidth();
		int textHeight = mLayout.getHeight();
		int textLines = mLayout.getLineCount();
		// The result is the layout height times the line count: one line of 24 px gives 24, and
		// two lines totalling 48 px give 96.
		int textHeight2 = textLines*textHeight;
		return new Point(textWidth, textHeight2);
	}
}
