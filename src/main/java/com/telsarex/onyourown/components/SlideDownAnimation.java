/*
 * Animates a view's layout height between zero and a fixed target over 200 ms, growing when open
 * and shrinking otherwise. Call setOpen before starting, since mOpen defaults to false.
 */
package com.telsarex.onyourown.components;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class SlideDownAnimation extends Animation {

    boolean mOpen;
    View mView;

    int mTargetHeight;

    public SlideDownAnimation(View v, int targetHeight) {
        mView = v;
        mTargetHeight = targetHeight;
        setDuration(200);
        setInterpolator(new DecelerateInterpolator());
        setFillAfter(true);
    }
    
    public void setOpen(boolean open) {
    	mOpen = open;
    	setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
    	// With a target of 300 px at interpolated time 0.25, opening gives 75 and closing gives
    	// 225.
    	int height = mOpen ? (int) (mTargetHeight * interpolatedTime) : (int) (mTargetHeight * (1 - interpolatedTime));
        mView.getLayoutParams().height = height;
        // The layout params are edited in place on each frame, so a new layout pass is needed
        // before the height takes effect.
        mView.requestLayout();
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
