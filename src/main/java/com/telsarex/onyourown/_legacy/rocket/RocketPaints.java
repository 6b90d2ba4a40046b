package com.telsarex.onyourown._legacy.rocket;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * The paints the rocket room draws with. With the light off the room's sprites are dimmed, while
 * the light itself and the planet outside keep their brightness.
 */
public final class RocketPaints {
    public static final Paint mPaintSprite = new Paint(Paint.FILTER_BITMAP_FLAG);
    public static final Paint mPaintSpriteLights = new Paint(Paint.FILTER_BITMAP_FLAG);
    public static final Paint mPaintSpritePlanet = new Paint(Paint.FILTER_BITMAP_FLAG);
    public static final Paint mPaintSpritePressed = new Paint(Paint.FILTER_BITMAP_FLAG);
    /** Cuts the window glass out of the wall image, so the planet behind shows through. */
    public static final Paint mPaintSpriteCut = new Paint(Paint.FILTER_BITMAP_FLAG);
    public static final Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint mPaintTextSmall = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint mPaintTextBkgd = new Paint();
    public static final Paint mPaintFloor = new Paint();
    public static final Paint mPaintCeiling = new Paint();

    private static final int FLOOR = Color.rgb(0x5A, 0x5F, 0x73);
    private static final int CEILING = Color.rgb(0x1B, 0x1F, 0x3A);

    static {
        mPaintSpriteCut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mPaintText.setColor(Color.WHITE);
        mPaintText.setTextSize(36);
        mPaintTextSmall.setColor(Color.WHITE);
        mPaintTextSmall.setTextSize(22);
        mPaintTextBkgd.setColor(Color.argb(0xA0, 0, 0, 0));
        setLights(true);
    }

    private RocketPaints() {
    }

    public static void setLights(boolean on) {
        ColorMatrixColorFilter dim = null;
        if (!on) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setScale(0.45f, 0.45f, 0.6f, 1f);
            dim = new ColorMatrixColorFilter(matrix);
        }
        mPaintSprite.setColorFilter(dim);
        mPaintFloor.setColor(on ? FLOOR : darken(FLOOR));
        mPaintCeiling.setColor(on ? CEILING : darken(CEILING));
        // pressed items show a little lighter than the rest
        ColorMatrix pressed = new ColorMatrix();
        float scale = on ? 1.25f : 0.6f;
        pressed.setScale(scale, scale, scale, 1f);
        mPaintSpritePressed.setColorFilter(new ColorMatrixColorFilter(pressed));
    }

    private static int darken(int color) {
        return Color.rgb((int) (Color.red(color) * 0.45f), (int) (Color.green(color) * 0.45f), (int) (Color.blue(color) * 0.6f));
    }
}
