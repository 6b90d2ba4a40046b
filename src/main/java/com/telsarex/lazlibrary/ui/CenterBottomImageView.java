/*
 * Scales the drawable so that it covers the padded area, centres it horizontally and aligns its
 * bottom edge with the bottom. The matrix is rebuilt whenever the frame or the drawable changes.
 */
package com.telsarex.lazlibrary.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image scaled to cover the view, kept centred horizontally and anchored to the bottom, so its
 * top is cut first on a short view.
 */
public class CenterBottomImageView extends AppCompatImageView {
    public CenterBottomImageView(Context context) {
        this(context, null);
    }

    public CenterBottomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterBottomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With MATRIX, ImageView draws through setImageMatrix and does no scaling of its own.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // The frame is set on each layout pass, so a change of size rescales the image.
        updateMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Skipped before layout and for drawables with no intrinsic size, such as a colour
        // drawable, whose intrinsic size is -1.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger ratio covers both sides. Example: a 400×300 area and a 200×200 image give
        // ratios 2 and 1.5, so the scale is 2 and the image is 400×400.
        float scale = Math.max((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Continuing the example: dx = (400 − 400)/2 = 0 and dy = 300 − 400 = −100, so the top 100
        // px fall outside the view.
        matrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) / 2f, viewHeight - drawable.getIntrinsicHeight() * scale);
        setImageMatrix(matrix);
    }
}
