/*
 * Implements an answer button as a ViewGroup with three stacked full-size children: a background
 * image switched by selection, a child view that paints outlined answer text, and an overlay image
 * on top. Callers supply text and overlay, and setSelected swaps the background drawable. Touches
 * go through a TouchListener created in setQuestionAnswerListener and forwarded to
 * QuestionAnswerListener; setEnableButton attaches or removes it, so the listener has to be set
 * first for enabling to matter.
 */
package com.telsarex.onyourown.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;

public class QuestionAnswerView extends ViewGroup
{
	private ImageView mImageView;
	private ImageView mImageView2;
	private View mTextView;
	Paint mPaintText;
	Paint mPaintTextStroke;
	/**
	 * A fixed 53dp square used only to centre the text, independent of the laid-out size.
	 */
	int mWidth = OyoUtils.getPixelsFromDp(53);
	int mHeight = OyoUtils.getPixelsFromDp(53);
	String mText;
	QuestionAnswerListener mQuestionAnswerListener;
	private boolean mIsEnabled = true;
	private int mFontSizePx =  OyoUtils.getPixelsFromDp(26);
	private TouchListener mTouchListener;
	float mTextWidth = -1;
	float mTextHeight = -1;

	/**
	 * Add order sets draw order: background, then text, then overlay on top.
	 */
	public QuestionAnswerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
		mImageView = new ImageView(context, attrs);
		mImageView.setScaleType(ImageView.ScaleType.CENTER);
		addView(mImageView);
		
		mTextView = new MyTextView(context, attrs);
		addView(mTextView);
		
		mImageView2 = new ImageView(context, attrs);
		mImageView2.setScaleType(ImageView.ScaleType.CENTER);
		addView(mImageView2);
	}
	
	class MyTextView extends View {
		public MyTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
			setWillNotDraw(false);  //need for custom to get drawn
		}
		
		/**
		 * The outline is drawn first and the fill over it. At density 1, mWidth is 53; a text
		 * width of 33 gives x = 10, and a height of 19 gives baseline y = 53 - 17 = 36.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (mText != null) {
				int x = (int)((mWidth + 0 - mTextWidth)/2);
				int y = mHeight - (int)((mHeight - mTextHeight)/2);
				canvas.drawText(mText, x, y, mPaintTextStroke);
				canvas.drawText(mText, x, y, mPaintText);
			}
		}
	}
	
	public void setImage(int imageResource) {
		setImage(imageResource, true);
	}
	
	public void setImage(int imageResource, boolean autoScale) {
		// An id of 0 clears the overlay; any other id loads it and triggers a new layout.
		if (imageResource == 0) {
			mImageView2.setImageResource(0);
			mImageView2.setImageDrawable(null);
		} else {
			mImageView2.setImageResource(imageResource);
			requestLayout();
		}
	}
	
	/**
	 * The two paints match in size and typeface so the dark 2dp stroke outlines the white fill
	 * exactly.
	 */
	private void init() {
		mPaintText = new Paint();
		mPaintText.setStyle(Paint.Style.FILL);
		mPaintText.setTextSize(mFontSizePx);
		mPaintText.setColor(Color.WHITE);
		mPaintText.setAntiAlias(true);
		mPaintText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		
		mPaintTextStroke = new Paint();
		mPaintTextStroke.setStyle(Paint.Style.STROKE);
		mPaintTextStroke.setTextSize(mFontSizePx);
		mPaintTextStroke.setColor(0xff333333);
		mPaintTextStroke.setAntiAlias(true);
		mPaintTextStroke.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		mPaintTextStroke.setStrokeWidth(OyoUtils.getPixelsFromDp(2));
	}
	
	public void setText(String text, boolean appropriateSize) {
		mText = text;
		
		//set to one char to keep baseline and point width the same throughout
		Rect bounds = new Rect();
		mPaintTextStroke.getTextBounds("W", 0, 1, bounds);
		// Width follows the real text, but height always comes from "W", giving every answer the
		// same baseline.
		mTextWidth = mPaintTextStroke.measureText(text);
		mTextHeight = bounds.height();
		// Painted text is invisible to accessibility services, so it is also set as the content
		// description.
		this.setContentDescription(text);
		
		invalidate();
	}

	public void setColorFilter(ColorFilter cf) {
		mPaintText.setColorFilter(cf);
		mPaintTextStroke.setColorFilter(cf);
		mImageView.setColorFilter(cf);
		mImageView2.setColorFilter(cf);
		// The text is painted by the child view, which needs its own redraw to pick up the filter.
		mTextView.invalidate();
		invalidate();
	}
	
	private void setColors() {
		if (!mIsEnabled && !isSelected()) {
		}
		// Selected uses answer_button_on as the background and unselected uses answer_button.
		mImageView.setImageResource(isSelected() ? R.drawable.answer_button_on : R.drawable.answer_button);
	}
	
	public void setQuestionAnswerListener(QuestionAnswerListener listener) {
		mQuestionAnswerListener = listener;
		// Each call builds a fresh TouchListener and keeps it for setEnableButton to reattach.
		mTouchListener = new TouchListener(null, new QuestionAnswerTouchListener(), true);
		setOnTouchListener(mTouchListener);
	}

	@Override
	public void setSelected(boolean selected) {
		// Calling super first means setColors sees the updated selected state.
		super.setSelected(selected);
		setColors();
	}

	public void setEnableButton(boolean on, boolean viewOn) {
		mIsEnabled = on;
		// Touch delivery needs both flags, while clickability depends on viewOn only.
		setOnTouchListener(mIsEnabled && viewOn ? mTouchListener : null);
		setColors();
		setClickable(viewOn);
	}


	class QuestionAnswerTouchListener implements TouchListener.TouchClickListener
	{
		@Override
		public void onTouchClick(int position, View view, TouchListener l) {
			// Forwards this view as the source, not the touched view.
			l.allowRapidClicks(view);
			if (mQuestionAnswerListener != null) {
				mQuestionAnswerListener.onClick(position, QuestionAnswerView.this, l);
			}
		}		
	}
	
	public interface QuestionAnswerListener
	{
		public void onClick(int position, View view, TouchListener l);
	}
	
	
	/**
	 * All three children fill the view from its origin, with size r - l by b - t.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mImageView.layout(0, 0, r - l, b - t);
		mImageView2.layout(0, 0, r - l, b - t);
		mTextView.layout(0, 0, r - l, b - t);
	}

}
