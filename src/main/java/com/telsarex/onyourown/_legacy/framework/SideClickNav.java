/*
 * Turns taps on the left and right edge strips into back and next navigation while children keep
 * all other touches. On a down inside a strip, onInterceptTouchEvent records the raw start point
 * of that strip. A move past the touch slop drops the record. An up that lands in the same strip
 * calls navEvent(false) for the left strip or navEvent(true) for the right one, and returns true,
 * so the children receive a cancel instead of the up.
 */
package com.telsarex.onyourown._legacy.framework;

import android.content.Context;
import android.graphics.Canvas;
import androidx.core.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;


public class SideClickNav extends FrameLayout {
	/**
	 * Raw X of the down in the left strip (mStartx1) or the right strip (mStartx2), or -1 when
	 * that strip is not tracking; a down sets at most one of them.
	 */
	private float mStartx1 = -1;
	private float mStartx2 = -1;
	private float mStarty = -1;
	private boolean mNavable = true;
	private OnNavListener mListener;
	private int mTouchSlop;
	private int mClickWidth;
		
	public SideClickNav(Context context) {
		this(context, null);
	}

	public SideClickNav(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SideClickNav(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
		// Each strip defaults to 50 dp wide, and setClickWidthDp changes that.
		mClickWidth = OyoUtils.getPixelsFromDp(50);
	}
	
	public void setClickWidthDp(int w) {
		mClickWidth = OyoUtils.getPixelsFromDp(w);
	}

    public void setNavable(boolean n) {
        mNavable = n;
    }
    
	/**
	 * Strip tests use the event's view-local coordinates, while the slop check below uses raw
	 * screen coordinates.
	 */
	public boolean isover1(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		return
			(x >= 0 && x <= mClickWidth) &&
			(y >= 0 && y <= getHeight());
	}
	
	public boolean isover2(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		return
			(x >= (getWidth() - mClickWidth) && x <= getWidth()) &&
			(y >= 0 && y <= getHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    // While navigation is off, every touch goes to the children untouched.
	    if (!mNavable) return false;
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			if (isover1(ev)) {
				mStartx1 = ev.getRawX();
				mStartx2 = -1;
				mStarty = ev.getRawY();
			} else if (isover2(ev)) {
				mStartx1 = -1;
				mStartx2 = ev.getRawX();
				mStarty = ev.getRawY();
			} else {
				mStartx1 = -1;
				mStartx2 = -1;
				mStarty = -1;
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Cancel the click once the finger moves past the touch slop
			if ((mStartx1 != -1 || mStartx2 != -1) && mStarty != -1) {
				// Distance is measured from whichever strip's start was recorded.
				float dx = Math.abs(ev.getRawX()-(mStartx1 != -1 ? mStartx1 : mStartx2));
				float dy = Math.abs(ev.getRawY()-mStarty);
				if (dx > mTouchSlop || dy > mTouchSlop) {
					mStartx1 = -1;
					mStartx2 = -1;
					mStarty = -1;
				}
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// A tap counts only if it lifts in the same strip it started in. With no listener set,
			// nothing is intercepted.
			if (mStartx1 != -1 && isover1(ev)) {
				if (mListener != null) {
					mListener.navEvent(false);
					return true;
				}
			} else if (mStartx2 != -1 && isover2(ev) && mListener != null) {
				mListener.navEvent(true);
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false means that if no child takes a down, this view gets none of the
		// gesture's later events, so a tap is seen only over a child that consumes the down.
		return false;
	}

	public void setNavListener(OnNavListener onNavListener) {
		mListener = onNavListener;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	public static interface OnNavListener {
		public void navEvent(boolean next);
	}

}
