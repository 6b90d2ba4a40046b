package com.telsarex.lazlibrary.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.cache.ImageCache;

import java.io.File;

public class UIUtil {
    private static final String LOG_TAG = "UIUtil";

    /**
     * A drawable found on the device, and whether it came from a downloaded file rather than the
     * bundled resource.
     */
    public static class LocalDrawableWrapper {
        public final Drawable drawable;
        public final boolean fromFile;

        public LocalDrawableWrapper(Drawable drawable, boolean fromFile) {
            this.drawable = drawable;
            this.fromFile = fromFile;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public static int getPixelsFromDp(int dp) {
        return getPixelsFromDp((float) dp);
    }

    public static int getPixelsFromDp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, LazApplication.getAppResources().getDisplayMetrics()));
    }

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Spanned fromHtmlCompat(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Whether screen transitions (shared elements, reveal animations) are played.
     */
    public static boolean allowTransitions() {
        return true;
    }

    public static Point getScreenSize() {
        DisplayMetrics metrics = LazApplication.getAppResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static void logScreenSpecs(Activity activity, String tag) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Log.i(tag, "screen " + metrics.widthPixels + "x" + metrics.heightPixels + " px, density " + metrics.density
                + " (" + metrics.densityDpi + " dpi), " + activity.getResources().getConfiguration().screenWidthDp + "x"
                + activity.getResources().getConfiguration().screenHeightDp + " dp");
    }

    /**
     * Removes the fragment in the container (if any) within the given transaction.
     */
    public static void clearContainer(FragmentManager fragmentManager, int containerId, FragmentTransaction transaction) {
        if (fragmentManager == null || transaction == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentById(containerId);
        if (fragment != null) {
            transaction.remove(fragment);
        }
    }

    public static void postponeEnterTransitions(Fragment fragment) {
        if (allowTransitions()) {
            fragment.postponeEnterTransition();
        }
    }

    public static void startPostponedEnterTransitions(Fragment fragment) {
        fragment.startPostponedEnterTransition();
    }

    /**
     * Colours the app bar and the status bar with these colour resources.
     */
    public static void setActionBarColor(Activity activity, AppBarLayout appBarLayout, int appBarColorId, int statusBarColorId) {
        if (appBarLayout != null) {
            appBarLayout.setBackgroundColor(ContextCompat.getColor(activity, appBarColorId));
        }
        Window window = activity.getWindow();
        if (window != null) {
            window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorId));
        }
    }

    /**
     * Fills the view's background with the drawable repeated as tiles.
     */
    public static void setVectorTileBackground(Resources resources, View view, int drawableId) {
        Bitmap bitmap = getBitmapFromDrawable(AppCompatResources.getDrawable(view.getContext(), drawableId));
        if (bitmap == null) {
            return;
        }
        BitmapDrawable tile = new BitmapDrawable(resources, bitmap);
        tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        view.setBackground(tile);
    }

    private static Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes a bitmap resource scaled down so it is no larger than the screen.
     */
    public static Bitmap getOptimalSizedBitmap(Resources resources, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        Point screen = getScreenSize();
        int sample = 1;
        while (options.outWidth / (sample * 2) >= screen.x && options.outHeight / (sample * 2) >= screen.y) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        if (bitmap == null) {
            bitmap = getBitmapFromDrawable(AppCompatResources.getDrawable(LazApplication.getAppContext(), resId));
        }
        return bitmap;
    }

    /**
     * @param autoMirrored mirrors the drawable in right-to-left layouts
     */
    public static Drawable getDrawableFromId(int drawableId, boolean autoMirrored) {
        Drawable drawable = AppCompatResources.getDrawable(LazApplication.getAppContext(), drawableId);
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setAutoMirrored(autoMirrored);
        }
        return drawable;
    }

    /**
     * An image saved in the app's files (relativeFile, under getFilesDir()), through the image
     * cache under cacheKey; null when there is no such file.
     */
    public static Drawable getImageFromLocalFile(File relativeFile, String cacheKey) {
        Bitmap bitmap = ImageCache.getInstance().getImage(cacheKey);
        if (bitmap == null) {
            File file = new File(LazApplication.getAppContext().getFilesDir(), relativeFile.getPath());
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                ImageCache.getInstance().addImage(cacheKey, bitmap);
            }
        }
        return bitmap == null ? null : new BitmapDrawable(LazApplication.getAppResources(), bitmap);
    }

    /**
     * A drawable from the image cache (cacheKey, younger than maxAgeInMillis unless that is
     * negative), else from a downloaded file (relativeFile under getFilesDir()), else the bundled
     * resource.
     * @param mutate returns a copy that can be changed without touching other users
     */
    public static LocalDrawableWrapper getLocalDrawableResource(long maxAgeInMillis, int resourceId, boolean mutate, File relativeFile, String cacheKey) {
        Resources resources = LazApplication.getAppResources();
        ImageCache cache = ImageCache.getInstance();
        Bitmap bitmap = cache.getImage(cacheKey);
        if (bitmap != null && !cache.isExpired(cacheKey, maxAgeInMillis)) {
            return new LocalDrawableWrapper(new BitmapDrawable(resources, bitmap), true);
        }
        if (relativeFile != null) {
            File file = new File(LazApplication.getAppContext().getFilesDir(), relativeFile.getPath());
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    cache.addImage(cacheKey, bitmap);
                    return new LocalDrawableWrapper(new BitmapDrawable(resources, bitmap), true);
                }
            }
        }
        Drawable drawable = AppCompatResources.getDrawable(LazApplication.getAppContext(), resourceId);
        if (drawable != null && mutate) {
            drawable = drawable.mutate();
        }
        return drawable == null ? null : new LocalDrawableWrapper(drawable, false);
    }
}
