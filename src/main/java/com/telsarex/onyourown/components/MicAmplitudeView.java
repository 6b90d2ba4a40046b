/*
 * Draws a vertical microphone level meter: a white track rectangle with a green bar filled up from
 * its bottom edge. setPerc maps a fraction to the bar's top edge and asks for a redraw.
 */
package com.telsarex.onyourown.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

public class MicAmplitudeView extends View
{
	int left = OyoUtils.getPixelsFromDp(18);
	int top = OyoUtils.getPixelsFromDp(5);
	int right = OyoUtils.getPixelsFromDp(29);
	int bottom = OyoUtils.getPixelsFromDp(28);
	
	/**
	 * Starts at bottom, so the bar is empty until the first setPerc call.
	 */
	int barTop = bottom;
	/**
	 * -1 differs from any real barTop, so the first setPerc call always redraws.
	 */
	int lastBarTop = -1;
	
	Paint mPaint;
	Paint mPaint2;

	public MicAmplitudeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xff4f9a14);
		
		mPaint2 = new Paint();
		mPaint2.setStyle(Paint.Style.FILL);
		mPaint2.setColor(Color.WHITE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawRect(left, top, right, bottom, mPaint2);
		canvas.drawRect(left, barTop, right, bottom, mPaint);
	}
	
	public void setPerc(float perc) {
		// With top 10 and bottom 56 px, perc 0.25 gives 10 + 46 × 0.75 = 44.5, truncated to 44.
		// Values above 1 are clamped to top, a full bar.
		barTop = Math.max(top, (int)(top + (bottom - top)*(1-perc)));
		//only redraw when the bar height actually changed
		if (barTop != lastBarTop) {
			// postInvalidate lets this be called from a thread other than the UI thread, such as
			// an audio loop.
			postInvalidate();
			lastBarTop = barTop;
		}
	}
}
