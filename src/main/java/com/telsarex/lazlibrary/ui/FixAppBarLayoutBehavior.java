/*
 * Stops a fling-driven nested scroll once the app bar can move no further in the scroll direction.
 * Both nested-scroll callbacks let the base AppBarLayout.Behavior apply the scroll first. They
 * then pass the vertical delta to a shared check, which reads the offset the base class has just
 * set.
 */
package com.telsarex.lazlibrary.ui;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

	public FixAppBarLayoutBehavior() {
		super();
	}

	public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
		stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
		stopNestedScrollIfNeeded(dy, child, target, type);
	}

	/**
	 * Only non-touch (fling) scrolls are stopped. Offset 0 means fully expanded and
	 * -totalScrollRange means fully collapsed; for example, with a range of 200, a positive dy at
	 * offset -200 ends the fling.
	 */
	private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
		if (type == ViewCompat.TYPE_NON_TOUCH) {
			int currOffset = getTopAndBottomOffset();
			if ((dy < 0 && currOffset == 0)
					|| (dy > 0 && currOffset == -child.getTotalScrollRange())) {
				ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
			}
		}
	}
}
