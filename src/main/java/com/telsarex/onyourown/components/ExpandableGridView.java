/*
 * A grid that measures itself at the full height of all its rows instead of scrolling internally,
 * and that absorbs two exception types from touch handling.
 */
package com.telsarex.onyourown.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

public class ExpandableGridView extends GridView {

	public ExpandableGridView(Context context) {
		this(context, null);
	}

	public ExpandableGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// measure with a very large height so that all rows are laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

		ViewGroup.LayoutParams params = getLayoutParams();
		// Stores the measured height in the layout params so later layout passes use it.
		params.height = getMeasuredHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		try {
			return super.onTouchEvent(e);
		} catch (ArrayIndexOutOfBoundsException ex) {
			OyoUtils.trackError("(caught android bug 10238a) "+ex);
		} catch (IllegalArgumentException ex) {
			OyoUtils.trackError("(caught android bug 10238b) "+ex);
		}
		// Returning false reports the event as not handled.
		return false;
	}
}
