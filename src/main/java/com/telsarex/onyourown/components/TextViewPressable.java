/*
 * Gives a TextView press feedback. Every background assigned through these setters is wrapped in a
 * StateListPressDrawable that darkens while pressed. Every text color is turned into a two-state
 * list that fades to 40% opacity while pressed.
 */
package com.telsarex.onyourown.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;

/**
 * The suppression covers the deprecated getDrawable(int) and setBackgroundDrawable calls used
 * below.
 */
@SuppressWarnings("deprecation")
public class TextViewPressable extends TextView {

	public TextViewPressable(Context context) {
		this(context, null);
	}

	public TextViewPressable(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextViewPressable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setBackgroundResource(int resId) {
		StateListDrawable states = new StateListPressDrawable();
		// The single wildcard entry matches every state, so the wrapped drawable is always shown
		// and only the press filter changes.
		states.addState(StateSet.WILD_CARD, CacheApplication.resources.getDrawable(resId));
		// Calling the superclass directly keeps the wrapper from being wrapped a second time by
		// these overrides.
		super.setBackgroundDrawable(states);
	}
	
	@Override
	public void setBackground(Drawable d) {
		StateListDrawable states = new StateListPressDrawable();
		states.addState(StateSet.WILD_CARD, d);
		super.setBackgroundDrawable(states);
	}
	
	@Override
	public void setBackgroundDrawable(Drawable d) {
		StateListDrawable states = new StateListPressDrawable();
		states.addState(StateSet.WILD_CARD, d);
		super.setBackgroundDrawable(states);
	}

	@Override
	public void setTextColor(int color) {
		// Alpha 0x66 is 102 of 255, about 40%; for example, 0xFF3366CC becomes 0x663366CC while
		// pressed.
		int alphaColor = Color.argb(0x66, Color.red(color), Color.green(color), Color.blue(color));
		int[] pressColorStates = new int[] { android.R.attr.state_pressed };
		int[] enabledColorStates = new int[0];
		// The empty state set matches anything, so it must come after the pressed entry, because
		// the first matching entry wins.
		int[][] states = new int[][] { pressColorStates, enabledColorStates };
		int[] colors = new int[] { alphaColor, color };
		ColorStateList csl = new ColorStateList(states, colors);
		super.setTextColor(csl);
	}
	
	@Override
	public void setTextColor(ColorStateList csl) {
		// Only the list's default color is kept and rebuilt with the press fade, so any other
		// states in the given list are dropped.
		setTextColor(csl.getDefaultColor());
	}

}
