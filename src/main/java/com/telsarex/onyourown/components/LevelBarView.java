/*
 * Draws a level marker as a rounded bar or circle with a border and centred level text. It is
 * taller while selected and dimmed while pressed or faded. Geometry is fixed in dp, and the four
 * paths are built once in init. setColors chooses paint colours and alpha from the faded flag, the
 * pressed state and optional custom colours. It runs again on every drawable state change, so
 * presses restyle the bar without a call from outside.
 */
package com.telsarex.onyourown.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

public class LevelBarView extends View
{
	/**
	 * Bar geometry in pixels; the "On" pair spans 0 to 48dp for the selected bar and the "Off"
	 * pair spans 6 to 42dp.
	 */
	private int strokeWidth;
	private int left;
	private int right;
	private int topOff;
	private int bottomOff;
	private int topOn;
	private int bottomOn;
	
	private Paint mPaintText;
	private Paint mPaint;
	private Paint mPaintBorder;
	private Path mPathOn1;
	private Path mPathOn2;
	private Path mPathOff1;
	private Path mPathOff2;
	private String mLevelText;
	private float mTextWidth = -1;
	private float mTextHeight = -1;
	private boolean mIsFaded;
	private boolean mIsCircle;
	
	/**
	 * -1 means use the default colour; since -1 is also the int for opaque white, passing white
	 * selects the default.
	 */
	private int mBd = -1;
	private int mBg = -1;

	public LevelBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		strokeWidth = OyoUtils.getPixelsFromDp(1);
		left = OyoUtils.getPixelsFromDp(0);
		right = OyoUtils.getPixelsFromDp(30);
		topOff = OyoUtils.getPixelsFromDp(6);
		topOn = OyoUtils.getPixelsFromDp(0);
		bottomOff = OyoUtils.getPixelsFromDp(42);
		bottomOn = OyoUtils.getPixelsFromDp(48);
		
		init();
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// A pressed view gets a filter that scales each channel by 0xc8/0xff, about 78%, which
		// darkens the bar and its text.
		setColorFilter(isMySelected() ? new LightingColorFilter(0xc8c8c8, 0) : null);
		setColors();
	}
	
	private void init() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
		
		mPaintBorder = new Paint();
		mPaintBorder.setStyle(Paint.Style.FILL);
		mPaintBorder.setColor(0xff999999);
		mPaintBorder.setAntiAlias(true);
		
		mPaintText = new Paint();
		mPaintText.setStyle(Paint.Style.FILL);
		mPaintText.setTextSize(OyoUtils.getPixelsFromDp(20));
		mPaintText.setColor(Color.WHITE);
		mPaintText.setAntiAlias(true);
		mPaintText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		mPaintText.setShadowLayer(1, 1, 1, 0x66000000);
		
		// Each shape is an outer path filled with the border paint and a second path inset by
		// strokeWidth on each side, so a 1dp rim of border colour shows.
		int radius = OyoUtils.getPixelsFromDp(2);
		
		//paths are built once here instead of in onDraw
		mPathOn1 = new Path();
		RectF rectOn1 = new RectF(left, topOn, right, bottomOn);
		mPathOn1.addRoundRect(rectOn1, radius, radius, Path.Direction.CW);
		
		mPathOff1 = new Path();
		RectF rectOff1 = new RectF(left, topOff, right, bottomOff);
		mPathOff1.addRoundRect(rectOff1, radius, radius, Path.Direction.CW);

		mPathOn2 = new Path();
		RectF rectOn2 = new RectF(left + strokeWidth, topOn + strokeWidth, right - strokeWidth, bottomOn - strokeWidth);
		mPathOn2.addRoundRect(rectOn2, radius, radius, Path.Direction.CW);
		
		mPathOff2 = new Path();
		RectF rectOff2 = new RectF(left + strokeWidth, topOff + strokeWidth, right - strokeWidth, bottomOff - strokeWidth);
		mPathOff2.addRoundRect(rectOff2, radius, radius, Path.Direction.CW);
	}
	
	public void makeCircle(boolean isCircle) {
		mIsCircle = isCircle;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// At density 1 the circle is centred at (15, 24) with an outer radius of 15 and an inner
		// radius of 14, and it ignores the selected state.
		if (mIsCircle) {
			canvas.drawCircle((right + left)/2, (bottomOff + topOff)/2, (right + left)/2, mPaintBorder);
			canvas.drawCircle((right + left)/2, (bottomOff + topOff)/2, (right + left)/2 - strokeWidth, mPaint);
			
		} else {
			
			canvas.drawPath((isSelected() ? mPathOn1 : mPathOff1), mPaintBorder);
			canvas.drawPath((isSelected() ? mPathOn2 : mPathOff2), mPaint);
			
		}
		
		// Text is centred in the unselected box even while the taller selected bar is shown. At
		// density 1, a width of 12 gives x = 9, and a height of 14 gives baseline y = 42 - 11 =
		// 31.
		if (mLevelText != null) {
			int x = (int)((right - left - mTextWidth)/2);
			int y = bottomOff - (int)((bottomOff - topOff - mTextHeight)/2);
			canvas.drawText(mLevelText, x, y, mPaintText);
		}
		
	}

	public void setLevelText(String text) {
		if (text == null) {
			text = "";
		}
		mLevelText = text;
		
		//height is taken from the first char only to keep the baseline the same throughout
		Rect bounds = new Rect();
		// Math.min keeps an empty string from indexing past its end; it measures zero characters,
		// so the height becomes 0.
		mPaintText.getTextBounds(text, 0, Math.min(1, text.length()), bounds);
		mTextWidth = mPaintText.measureText(text);
		mTextHeight = bounds.height();
		this.setContentDescription(text);
		
		invalidate();
	}
	
	/**
	 * Despite the name, this reports whether state_pressed is in the current drawable state, not
	 * the selected state.
	 */
	public boolean isMySelected() {
		boolean r = false;
		int[] states = getDrawableState();
		for (int state : states) {
			if (state == android.R.attr.state_pressed) {
				r = true;
				break;
			}
		}
		return r;
	}
	
	private void setColors() {
		
		// Faded bars that are not pressed get grey colours and alpha 80, and pressing one restores
		// full colour while the press lasts.
		if (mIsFaded && !isMySelected()) {
			mPaint.setColor(0xff666666);
			mPaintBorder.setColor(0xff606060);
		} else {
			mPaint.setColor(mBg == -1 ? Color.WHITE : mBg);
			mPaintBorder.setColor(mBd == -1 ? 0xff999999 : mBd);
		}
		
		int myAlpha = 255;
		if (mIsFaded && !isMySelected()) {
			myAlpha = 80;
		}
		// Alpha is applied after setColor because setColor also replaces the paint's alpha with
		// the colour's own.
		mPaint.setAlpha(myAlpha);
		mPaintBorder.setAlpha(myAlpha);
		mPaintText.setAlpha(myAlpha);
		
		invalidate();
	}
	
	/**
	 * Stores custom background and border colours, then reapplies them at once.
	 */
	public void setColors(int bg, int bd) {
		mBg = bg;
		mBd = bd;
		setColors();
	}

	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
		mPaintBorder.setColorFilter(cf);
		mPaintText.setColorFilter(cf);
		invalidate();
	}

	@Override
	public void setSelected(boolean selected) {
		setColors();
		super.setSelected(selected);
	}
	
	public void setFaded(boolean on) {
		mIsFaded = on;
		// A shadow colour of 0 is fully transparent, which turns the text shadow off while faded.
		mPaintText.setShadowLayer(1, 1, 1, mIsFaded ? 0 : 0x66000000);
		setColors();
	}

	
}
