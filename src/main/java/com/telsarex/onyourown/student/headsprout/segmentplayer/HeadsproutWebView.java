/*
 * WebView set up for fixed layout content, with scrolling suppressed. The constructor uses the
 * application context, turns off overscroll and scroll bars, fixes text zoom at 100, allows file
 * and content access, uses a hardware layer and a nearly transparent background. The overrides
 * consume nested flings and ignore scroll callbacks.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class HeadsproutWebView extends WebView {

	public HeadsproutWebView(Context context) {
		// Built on the application context, so the view holds no reference to the activity.
		super(context.getApplicationContext());
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		WebChromeClient wbc = new WebChromeClient();
		this.setWebChromeClient(wbc);
		// 100 keeps page text at its own size, whatever the system font scale.
		getSettings().setTextZoom(100);
		getSettings().setAllowContentAccess(true);
		getSettings().setAllowFileAccess(true);

		this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// Alpha 1 of 255 is almost fully transparent.
		this.setBackgroundColor(Color.argb(1, 0, 0, 0));

	}

	@Override
	public boolean onNestedFling(View target, float velocityX, float velocityY,
			boolean consumed) {
		// Returning true reports the fling as consumed, so a nested parent does not fling.
		return true;
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX,
			float velocityY) {
		return true;
	}

	@Override
	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// Do nothing intercept
	}

	/**
	 * Empty, so programmatic flings do not scroll the view.
	 */
	@Override
	public void flingScroll(int vx, int vy) {
		// Do nothing intercept
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Do nothing intercept
	}

	@Override
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
			int dxUnconsumed, int dyUnconsumed) {
		// Do nothing intercept
	}

}
