/*
 * Wraps ScrollView touch handling so that an ArrayIndexOutOfBoundsException or
 * IllegalArgumentException thrown by the platform's onTouchEvent is reported through
 * OyoUtils.trackError instead of propagating.
 */
package com.telsarex.onyourown._legacy.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;


public class ScrollViewCatch extends ScrollView {
	public ScrollViewCatch(Context context) {
		super(context);
	}
	public ScrollViewCatch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScrollViewCatch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (ArrayIndexOutOfBoundsException e) {
			// Catch and report android bug 10238 instead of crashing.
			OyoUtils.trackError("(caught android bug 10238a) " + e);
		} catch (IllegalArgumentException iae) {
			OyoUtils.trackError("(caught android bug 10238b) " + iae);
		}
		// Reached only after a caught exception; returning false reports the event as not handled.
		return false;
	}
}
