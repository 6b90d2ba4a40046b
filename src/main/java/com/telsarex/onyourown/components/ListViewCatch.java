package com.telsarex.onyourown.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

/**
 * ListView whose touch handling survives the two exception types caught below.
 */
public class ListViewCatch extends ListView
{
	public ListViewCatch(Context context) {
		super(context);
	}

	public ListViewCatch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCatch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean r = false;
		//catches framework exceptions thrown while handling touches and reports them instead of crashing
		try {
			r = super.onTouchEvent(event);
		} catch (ArrayIndexOutOfBoundsException e) { //array index out of bounds exception
			OyoUtils.trackError("(caught android bug 10238a) " + e);
		} catch (IllegalArgumentException e) {
			OyoUtils.trackError("(caught android bug 10238b) " + e);
		}
		// When an exception was caught, the event is reported as not consumed.
		return r;
	}

}
