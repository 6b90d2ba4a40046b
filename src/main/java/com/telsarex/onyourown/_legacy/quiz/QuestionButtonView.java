/*
 * Draws a quiz answer button as a filled rounded shape with a 1dp border, a centered bold label
 * and an optional centered image, and forwards taps to a QuestionButtonListener. The constructor
 * stores the full size and starts the button at 80% of it. setSelected switches between 80% and
 * full size, rebuilds the paths, swaps the image and updates the layout params. Colors, the
 * gray-out filter and the shape are kept in fields and reapplied by setColors() when selection,
 * enabled state or colors change, and onDraw reads the current size, paths and paints on each
 * pass.
 */
package com.telsarex.onyourown._legacy.quiz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.TouchListener;

public class QuestionButtonView extends ViewGroup {
	QuestionButtonListener mQuestionButtonListener;
	
	private Path mPathBorder;
	private Path mPath;
	private Paint mPaint;
	private Paint mPaintBorder;
	private Paint mPaintText;
	private Paint mPaintTextStroke;
	private Paint mPaintUnselectedText;
	private Paint mPaintUnselectedTextStroke;
	
	private ImageView mImageView;
	/**
	 * Image shown while unselected; the second id is shown while selected. A value of 0 clears the
	 * image and stops onLayout from placing the image view.
	 */
	private int mImageResourceId1;
	private int mImageResourceId2;
	/**
	 * Fill and border colors. In setColors() -1 selects the defaults; any other value, including
	 * the initial 0, is used as is.
	 */
	private int mBg, mBd;
	private boolean mIsEnabled = true;
	private String mText;
	/**
	 * Label measurements for each paint; they stay -1 until setText runs.
	 */
	private float mTextWidth = -1;
	private float mTextUnselectedWidth = -1;
	private float mTextHeight = -1;
	private float mTextUnselectedHeight = -1;
	private boolean mTextDown;
	private boolean mTextOutline;
	/**
	 * mWidth and mHeight are the current drawn size; mWidthOrig and mHeightOrig are the full size
	 * passed to the constructor.
	 */
	private int mWidth, mWidthOrig;
	private int mHeight, mHeightOrig;
	private int mFontSizePx, mFontSizeUnselectedPx;
	
	private TouchListener mTouchListener;
	
	public interface QuestionButtonListener {
		public void onClick(View view);
	}

	/** A question's button is a circle until it is answered, then a square. */
	public enum ButtonShape {
		CIRCLE, SQUARE
	}

	private ButtonShape mShape = ButtonShape.SQUARE;
	
	/**
	 * Adapts TouchListener click callbacks. It calls allowRapidClicks on the touched view, then
	 * notifies the listener with this button.
	 */
	private class QuestionButtonTouchListener implements TouchListener.TouchClickListener {
		@Override
		public void onTouchClick(int id, View clickedView, TouchListener touchListener) {
			touchListener.allowRapidClicks(clickedView);
			if (mQuestionButtonListener != null) {
				mQuestionButtonListener.onClick(QuestionButtonView.this);
			}
		}
	}
	
	public QuestionButtonView(Context context, AttributeSet attrs, int width, int height, int fontSizePx) {
		super(context, attrs);
		
		// Starts at the unselected size: width 100 gives mWidth 80. The unselected font is 70%, so
		// 40 px becomes 28 px.
		mWidth = (int)(0.8f * width);
		mWidthOrig = width;
		mHeight = (int)(0.8f * height);
		mHeightOrig = height;
		mFontSizePx = fontSizePx;
		mFontSizeUnselectedPx = (int)(0.7f * mFontSizePx);
		
		// init must follow the size and font fields, because it sets text sizes and builds the
		// paths from them.
		init();
		// ViewGroup skips onDraw by default; this enables it.
		setWillNotDraw(false);
		
		mImageView = new ImageView(context, attrs);
		mImageView.setScaleType(ImageView.ScaleType.CENTER);
		addView(mImageView);
		
		// The params hold the full size with 8dp margins on the left, top and bottom. setSelected
		// later overwrites their width and height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(OyoUtils.getPixelsFromDp(8), OyoUtils.getPixelsFromDp(8), 0, OyoUtils.getPixelsFromDp(8));
		setLayoutParams(params);
	}

	public void setImage(int resourceId1, int resourceId2) {
		mImageResourceId1 = resourceId1;
		mImageResourceId2 = resourceId2;
		if (mImageResourceId1 == 0) {
			mImageView.setImageResource(0);
			mImageView.setImageDrawable(null);
			return;
		}
		// Shows the image that matches the current selection. requestLayout lets onLayout place
		// the image view.
		mImageView.setImageResource(!isSelected() ? mImageResourceId1 : mImageResourceId2);
		requestLayout();
	}
	
	private void init() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
		
		mPaintBorder = new Paint();
		mPaintBorder.setStyle(Paint.Style.FILL);
		mPaintBorder.setColor(Color.BLACK);
		mPaintBorder.setAntiAlias(true);
		
        mPaintText = new Paint();
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setTextSize(mFontSizePx);
        mPaintText.setColor(Color.WHITE);
        mPaintText.setAntiAlias(true);
        mPaintText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        
        mPaintUnselectedText = new Paint(mPaintText);
        mPaintUnselectedText.setTextSize(mFontSizeUnselectedPx);
		
        mPaintTextStroke = new Paint();
        mPaintTextStroke.setStyle(Paint.Style.STROKE);
        mPaintTextStroke.setTextSize(mFontSizePx);
        mPaintTextStroke.setColor(0xff333333);
        mPaintTextStroke.setAntiAlias(true);
        mPaintTextStroke.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        mPaintTextStroke.setStrokeWidth(OyoUtils.getPixelsFromDp(1));

        mPaintUnselectedTextStroke = new Paint(mPaintTextStroke);
        mPaintUnselectedTextStroke.setTextSize(mFontSizeUnselectedPx);
        
        updatePaths();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The border path is filled first. The inner path, inset by 1dp, is filled over it, which
		// leaves a 1dp ring in the border color.
		canvas.drawPath(mPathBorder, mPaintBorder);
		canvas.drawPath(mPath, mPaint);
		
		if (mText != null) {
			// Centers the label by its measured width: mWidth 80 and text width 30 give x 25.
			int x = (int)((0 + mWidth - (isSelected() ? mTextWidth : mTextUnselectedWidth))/2f);
			// Sets the baseline so the height of "W" is centered: mHeight 80 and text height 20
			// give y 80 - 30 = 50.
			int y = mHeight - (int)((mHeight - (isSelected() ? mTextHeight : mTextUnselectedHeight))/2f);
			// setTextDown replaces this with a baseline 8dp above the bottom when selected, or 6dp
			// when not.
			if (mTextDown) y = mHeight - OyoUtils.getPixelsFromDp(isSelected() ? 8 : 6);
			// The gray stroke is drawn before the fill, so the fill sits on top and the stroke
			// shows as an outline.
			if (mTextOutline) {
				canvas.drawText(mText, x, y, isSelected() ? mPaintTextStroke : mPaintUnselectedTextStroke);
			}
			canvas.drawText(mText, x, y, isSelected() ? mPaintText : mPaintUnselectedText);
		}
	}

	public void setTextDown() {
		mTextDown = true;
	}
	public void setText(String text, boolean textOutline) {
		mText = text;
		mTextOutline = textOutline;
		
		Rect bounds = new Rect();
		Rect bounds2 = new Rect();
		// The height comes from the bounds of "W", not of the text. Every label therefore gets the
		// same vertical position for a given font size.
		mPaintText.getTextBounds("W", 0, 1, bounds);
		mPaintUnselectedText.getTextBounds("W", 0, 1, bounds2);
		mTextWidth = mPaintText.measureText(text);
		mTextUnselectedWidth = mPaintUnselectedText.measureText(text);
		mTextHeight = bounds.height();
		mTextUnselectedHeight = bounds2.height();
		
		setContentDescription(text);
		
		invalidate();
	}
	
	/**
	 * Applies one filter, or null to remove it, to all six paints and to the image.
	 */
	public void setColorFilter(ColorFilter filter) {
		mPaint.setColorFilter(filter);
		mPaintBorder.setColorFilter(filter);
		mPaintText.setColorFilter(filter);
		mPaintTextStroke.setColorFilter(filter);
		mPaintUnselectedText.setColorFilter(filter);
		mPaintUnselectedTextStroke.setColorFilter(filter);
		mImageView.setColorFilter(filter);
		invalidate();
	}
	
	private void setColors() {
		// Gray out a disabled, unselected button.
		boolean grayOut = !mIsEnabled && !isSelected();
		
		mPaint.setColor(mBg == -1 ? Color.WHITE : mBg);
		mPaintBorder.setColor(mBd == -1 ? 0xff999999 : mBd);
		// The gray-out filter blends a translucent light gray over everything drawn.
		setColorFilter(grayOut ? new PorterDuffColorFilter(0x88eeeeee, PorterDuff.Mode.SRC_ATOP) : null);
		invalidate();
	}
	
	public void setText(String text) {
		setText(text, false);
	}

	public void setColorsAndShape(int bg, int bd, int textColor, ButtonShape shape) {
		// Only the fill paints take the text color; the outline paints keep their gray.
		mPaintText.setColor(textColor);
		mPaintUnselectedText.setColor(textColor);
		if (mShape != shape) {
			mShape = shape;
			updatePaths();
		}
		setColors(bg, bd);
	}

	public void setColors(int bg, int bd) {
		mBg = bg;
		mBd = bd;
		setColors();
	}

	public void setQuestionButtonListener(QuestionButtonListener questionButtonListener) {
		mQuestionButtonListener = questionButtonListener;
		// Each call replaces the touch listener. setEnableButton reinstalls this same instance, so
		// if it runs before any listener is set, it attaches null.
		mTouchListener = new TouchListener(null, new QuestionButtonTouchListener(), true);
		setOnTouchListener(mTouchListener);
	}
	
	private void updatePaths() {
		// a circle is a square with corners of half its side
		int padPx = mShape == ButtonShape.CIRCLE ? Math.min(mWidth, mHeight) / 2 : OyoUtils.getPixelsFromDp(8);
		RectF rectF = new RectF(0, 0, mWidth, mHeight);
		mPathBorder = new Path();
		mPathBorder.addRoundRect(rectF, padPx, padPx, Path.Direction.CW);
		
	    // The inner radius is 6dp for squares, but for circles it stays half the smaller side.
	    int radiusPx = mShape == ButtonShape.CIRCLE ? Math.min(mWidth, mHeight) / 2 : OyoUtils.getPixelsFromDp(6);
	    int b = OyoUtils.getPixelsFromDp(1);
		RectF rectF2 = new RectF(0 + b, 0 + b, mWidth - b, mHeight - b);
		mPath = new Path();
		mPath.addRoundRect(rectF2, radiusPx, radiusPx, Path.Direction.CW);
	}
	
	@Override
	public void setSelected(boolean selected) {
		// super runs first so that isSelected() in setColors and onDraw reports the new state.
		super.setSelected(selected);
		setColors();

		mImageView.setImageResource(selected ? mImageResourceId2 : mImageResourceId1);

		// Selected buttons take the full size and unselected ones 80%: mWidthOrig 100 gives 100 or
		// 80.
		mWidth = (int)((selected ? 1f : 0.8f) * mWidthOrig);
		mHeight = (int)((!selected ? 0.8f : 1f) * mHeightOrig);
		updatePaths();

		getLayoutParams().width = mWidth;
		getLayoutParams().height = mHeight;
		requestLayout();

		invalidate();
	}
	
	public void setEnableButton(boolean isEnabled, boolean clickable) {
		mIsEnabled = isEnabled;
		// Touches are handled only when the button is both enabled and clickable.
		setOnTouchListener(mIsEnabled && clickable ? mTouchListener : null);
		setColors();
		setClickable(clickable);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The image view covers the whole drawn area, and ScaleType.CENTER keeps the image
		// unscaled in the middle.
		if (mImageResourceId1 > 0) {
			mImageView.layout(0, 0, mWidth, mHeight);
		}
	}
}
