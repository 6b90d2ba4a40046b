/*
 * Animates the widths of any number of registered views together, between a minimum and a target
 * width in dp, widening them when open and narrowing them otherwise. Each frame writes the new
 * pixel width into each view's layout params and requests layout. An optional view, assigned
 * directly to mViewToDisableDuringAnimation, is disabled when the animation starts and enabled
 * again when it ends.
 */
package com.telsarex.onyourown.components;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.ArrayList;
import java.util.List;

public class SlideOverAnimation extends Animation {

    private boolean mOpen;
    private List<Item> mItems = new ArrayList<Item>();
    private int mOpenDuration = 400;
    private int mCloseDuration = 400;

	View mViewToDisableDuringAnimation;

    class Item {
    	View mView;
    	int mMinWidthDp;
    	int mTargetWidthDp;
    }

    public SlideOverAnimation() {
        // This runs while mOpen is still false, so a new instance starts out set up for closing,
        // with the close duration and an accelerating curve.
        setOpen(mOpen);
        setFillAfter(true);

        setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (mViewToDisableDuringAnimation != null) {
					mViewToDisableDuringAnimation.setEnabled(false);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mViewToDisableDuringAnimation != null) {
					mViewToDisableDuringAnimation.setEnabled(true);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
        });
    }

    public void setOpen(boolean open) {
    	mOpen = open;
    	// Call this before starting the animation. It picks the duration, plus a decelerating
    	// curve for opening or an accelerating curve for closing.
    	setDuration(mOpen ? mOpenDuration : mCloseDuration);
    	setInterpolator(mOpen ? new DecelerateInterpolator() : new AccelerateInterpolator());
    }
    
    public void addItem(View v, int minWidthDp, int targetWidthDp) {
    	Item i = new Item();
    	i.mView = v;
    	i.mMinWidthDp = minWidthDp;
    	i.mTargetWidthDp = targetWidthDp;
    	mItems.add(i);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
    	for (Item i : mItems) {
    		int targetWidthPx = OyoUtils.getPixelsFromDp(i.mTargetWidthDp);
    		int minWidthPx = OyoUtils.getPixelsFromDp(i.mMinWidthDp);

	    	// Example: with a minimum of 60 px and a target of 260 px, time 0.25 gives 110 when
	    	// opening and 210 when closing. A target below the minimum works the same way in
	    	// reverse.
	    	int width = mOpen
	    				? minWidthPx + (int) ((targetWidthPx - minWidthPx) * interpolatedTime)
	    				: minWidthPx + (int) ((targetWidthPx - minWidthPx) * (1 - interpolatedTime));
	        i.mView.getLayoutParams().width = width;
	        i.mView.requestLayout();
    	}
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
    
}
