package com.telsarex.lazlibrary.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose background darkens and whose text fades while it is pressed.
 */
public class TextViewPressable extends AppCompatTextView {
    public TextViewPressable(Context context) {
        this(context, null);
    }

    public TextViewPressable(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewPressable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextColor(getTextColors());
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        PressableHelper.applyPressed(getBackground(), isPressed());
    }

    @Override
    public void setTextColor(int color) {
        // pressed text keeps the same RGB at alpha 0x66
        int alphaColor = Color.argb(0x66, Color.red(color), Color.green(color), Color.blue(color));
        int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, new int[0] };
        super.setTextColor(new ColorStateList(states, new int[] { alphaColor, color }));
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        if (colors != null) {
            setTextColor(colors.getDefaultColor());
        }
    }
}
