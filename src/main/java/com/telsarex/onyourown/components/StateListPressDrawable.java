/*
 * Darkens whatever drawable it holds while the pressed state is set, by applying a multiplying
 * color filter, and clears the filter again on release.
 */
package com.telsarex.onyourown.components;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.StateListDrawable;

public class StateListPressDrawable extends StateListDrawable {
	private boolean mPressed;
	private ColorFilter mDefaultCf = null;

    @Override
    protected boolean onStateChange(int[] states) {
        boolean stateChange = super.onStateChange(states);
        boolean pressed = false;
        for (int state : states) {
        	if (state == android.R.attr.state_pressed) {
        		pressed = true;
        		break;
        	}
        }
        if (mPressed != pressed) {
        	mPressed = pressed;
        	// 0xC8C8C8 scales each of red, green and blue by 200/255, about 78%. On release the
        	// filter returns to mDefaultCf, which is null here, so the filter is cleared.
        	setColorFilter(mPressed
        					? new LightingColorFilter(0xC8C8C8, 0)
        					: mDefaultCf);
        	invalidateSelf();
        	// Reporting a change makes the owner redraw even when the selected child drawable
        	// stays the same.
        	stateChange = true;
        }
        return stateChange;
    }

}
