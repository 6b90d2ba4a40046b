package com.telsarex.lazlibrary.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Shows a drawable in text, scaled to the height of the text times heightRatio and moved down by
 * verticalOffset (in px).
 */
public class DrawableSpanMatchHeight extends ReplacementSpan {
    private final Drawable mDrawable;
    private final float mHeightRatio;
    private final int mVerticalOffset;

    public DrawableSpanMatchHeight(Drawable drawable, float heightRatio, int verticalOffset) {
        mDrawable = drawable;
        mHeightRatio = heightRatio;
        mVerticalOffset = verticalOffset;
    }

    private int getHeight(Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return Math.round((fm.descent - fm.ascent) * mHeightRatio);
    }

    private int getWidth(int height) {
        int ih = mDrawable.getIntrinsicHeight();
        return ih > 0 ? Math.round(height * (float) mDrawable.getIntrinsicWidth() / ih) : height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return getWidth(getHeight(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int height = getHeight(paint);
        int width = getWidth(height);
        int drawTop = y + paint.getFontMetricsInt().ascent + mVerticalOffset;
        canvas.save();
        canvas.translate(x, drawTop);
        mDrawable.setBounds(0, 0, width, height);
        mDrawable.draw(canvas);
        canvas.restore();
    }
}
