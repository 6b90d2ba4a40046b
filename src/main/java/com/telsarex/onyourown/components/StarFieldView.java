/*
 * Draws a random field of small white dots and makes some of them twinkle. The stars are generated
 * once, on the first measure that yields a non-empty size, into parallel lists indexed by star. A
 * FrameUpdate runnable, posted every 250 ms between startScintillation and stopScintillation,
 * changes the alpha of the animated stars and redraws the view.
 */
package com.telsarex.onyourown.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.ArrayList;
import java.util.List;

public class StarFieldView extends View {
	/**
	 * All eight lists are parallel, and index i in each describes the same star, so they must
	 * always be appended together.
	 */
	List<Integer> mStarsX = new ArrayList<Integer>();
	private List<Integer> mStarsY = new ArrayList<Integer>();
	private List<Float> mStarsRadius = new ArrayList<Float>();
	List<Integer> mStarsAlpha = new ArrayList<Integer>();
	List<Boolean> mStarsDir = new ArrayList<Boolean>();
	List<Integer> mStarsDelay = new ArrayList<Integer>();
	List<Integer> mStarsAlphaMax = new ArrayList<Integer>();
	List<Boolean> mStarsAnim = new ArrayList<Boolean>();
	
	Handler mFrameHandler = new Handler();
	FrameUpdate mFrameUpdate = new FrameUpdate();
	
	private Paint mPaint = new Paint();
	
	public StarFieldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// If the first measure has zero size, no stars are added and generation is tried again on
		// the next measure.
		if (mStarsX.size() == 0) {
			// Candidate points sit on a grid 10dp apart across and 5dp apart down, and each
			// becomes a star with a 1-in-35 chance.
			for (int y = 0; y < getMeasuredHeight(); y += OyoUtils.getPixelsFromDp(5)) {
				for (int x = 0; x < getMeasuredWidth(); x += OyoUtils.getPixelsFromDp(10)) {
			        int i = (int) (Math.random() * 35);
			        if (i == 0) {
			        	// The radius is 0.7 to 1.2 dp in steps of one tenth, then converted to
			        	// pixels with the display density.
			        	float r = (float) (((int) (Math.floor(Math.random() * 6) + 7)) / 10.0);
			        	r = r * CacheApplication.resources.getDisplayMetrics().density;
			        	
			        	mStarsX.add(x);
			        	mStarsY.add(y);
		        		mStarsRadius.add(r);
			        	mStarsDir.add(Math.random() > 0.5);
			        	mStarsDelay.add(0);
			        	// The peak alpha is 30 to 160, and the starting alpha is drawn from 30 up
			        	// to that peak.
			        	int alphaMax = (int) (Math.floor(Math.random() * 131) + 30);
			        	mStarsAlphaMax.add(alphaMax);
			        	mStarsAlpha.add((int) (Math.floor(Math.random() * (alphaMax - 30 + 1)) + 30));
						// Only stars with a peak above 100 can twinkle, and only about half of
						// those do.
						mStarsAnim.add(alphaMax > 100 && Math.random() < 0.5);
			        }
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < mStarsX.size(); i++) {
			int alpha = mStarsAlpha.get(i);
			mPaint.setAlpha(alpha);
			canvas.drawCircle(mStarsX.get(i), mStarsY.get(i), mStarsRadius.get(i), mPaint);
		}
	}
	
	public void startScintillation() {
		// Removing pending posts first keeps repeated starts from running two self-reposting
		// chains.
		mFrameHandler.removeCallbacks(mFrameUpdate);
		mFrameHandler.postDelayed(mFrameUpdate, 250);
	}
	
	public void stopScintillation() {
		mFrameHandler.removeCallbacks(mFrameUpdate);
	}

	class FrameUpdate implements Runnable {
		@Override
		public synchronized void run() {
			boolean invalidate = false;

	    	for (int i = 0; i < mStarsX.size(); i++) {
	    		// true while the star is still waiting out its delay
	    		boolean active = false;
	    		if (mStarsAnim.get(i)) {
					int delay = mStarsDelay.get(i);
					if (delay > 0) {
						delay--;
						active = delay > 0;
						mStarsDelay.set(i, delay);
					}
					if (!active) {
						Boolean dir = mStarsDir.get(i);
						int alphaMax = mStarsAlphaMax.get(i);
						int alpha = mStarsAlpha.get(i);
						// A step of 300 is larger than the whole 30 to 160 range, so after
						// clamping the alpha jumps straight to its peak or to 30; for example, 50
						// with a peak of 140 becomes 140.
						alpha += dir ? 300 : -300;
						alpha = Math.max(30, Math.min(alphaMax, alpha));
						if ((dir && alpha >= alphaMax) || (!dir && alpha <= 30)) {
							// A star that reaches its peak gets a delay of 10 to 30 and then holds
							// for 9 to 29 frames before it dims. At 30 it reverses with no pause.
							if (dir)
								mStarsDelay.set(i, (int) (Math.floor(Math.random() * 21) + 10));
							mStarsDir.set(i, !dir);
						}
						mStarsAlpha.set(i, alpha);
						invalidate = true;
					}
	    		}
	    	}
	    	if (invalidate)
	    		invalidate();
	    	// Reposting here keeps the loop running until stopScintillation removes the callback.
	    	mFrameHandler.postDelayed(mFrameUpdate, 250);
		}
	}

}
