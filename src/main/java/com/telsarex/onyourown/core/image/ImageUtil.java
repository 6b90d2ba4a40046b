package com.telsarex.onyourown.core.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.cache.ImageCache;
import com.telsarex.lazlibrary.image.ImageRequester;
import com.telsarex.lazlibrary.image.ImageRequesterCallback;

/**
 * Images of the screens' lists: from the app's drawables, from the image cache, or downloaded on a
 * loader (base loader id plus the item's offset), whose result goes to the callback.
 */
public class ImageUtil {
    private ImageUtil() {
    }

    /**
     * A drawable of the app; when cacheable it is kept in the image cache under its resource name.
     */
    public static Drawable getLocalDrawableResource(Resources resources, int drawableResId, boolean cacheable) {
        if (drawableResId == 0) {
            return null;
        }
        if (cacheable) {
            String key = "res_" + drawableResId;
            Bitmap cached = ImageCache.getInstance().getImage(key);
            if (cached != null) {
                return new BitmapDrawable(resources, cached);
            }
            Drawable drawable = ResourcesCompat.getDrawable(resources, drawableResId, null);
            if (drawable instanceof BitmapDrawable) {
                ImageCache.getInstance().addImage(key, ((BitmapDrawable) drawable).getBitmap());
            }
            return drawable;
        }
        return ResourcesCompat.getDrawable(resources, drawableResId, null);
    }

    public static void makeRemoteImageRequestWithLoader(String url, ImageView imageView, Drawable errorDrawable, int imageSizePx,
                                                        LoaderManager loaderManager, int loaderBaseId, int offset,
                                                        ImageRequesterCallback callback, Object handlerCallback) {
        makeRemoteImageRequestWithLoader(url, -1, null, 0, false, imageView, errorDrawable, imageSizePx, loaderManager,
                loaderBaseId, offset, callback, handlerCallback);
    }

    /**
     * @param maxAgeInMillis a cached image older than this is downloaded again (-1: never)
     * @param localResourceName a url equal to it is served from localDrawableResId instead
     * @param imageSizePx the size to scale the download to, 0 for its own size
     */
    public static void makeRemoteImageRequestWithLoader(String url, long maxAgeInMillis, String localResourceName,
                                                        int localDrawableResId, boolean cacheable, ImageView imageView,
                                                        Drawable errorDrawable, int imageSizePx, LoaderManager loaderManager,
                                                        int loaderBaseId, int offset, ImageRequesterCallback callback,
                                                        Object handlerCallback) {
        Resources resources = LazApplication.getAppResources();
        Drawable result = null;
        boolean failed = TextUtils.isEmpty(url);
        if (!failed) {
            if (url.equals(localResourceName)) {
                result = getLocalDrawableResource(resources, localDrawableResId, cacheable);
            } else {
                Drawable placeholder = errorDrawable;
                Bitmap cached = ImageCache.getInstance().getImage(url);
                if (cached != null) {
                    placeholder = new BitmapDrawable(resources, cached);
                    if (maxAgeInMillis < 0 || !ImageCache.getInstance().isExpired(url, maxAgeInMillis)) {
                        result = placeholder;
                    }
                }
                if (result == null) {
                    ImageRequester.makeRemoteImageRequest(url, imageView, placeholder, url, loaderBaseId + offset,
                            loaderManager, imageSizePx, imageSizePx, callback, handlerCallback);
                    return;
                }
            }
        }
        if (result == null) {
            result = errorDrawable;
        }
        if (imageView != null && result != null) {
            imageView.setImageDrawable(result);
        }
        if (callback != null) {
            callback.handleDrawable(result, handlerCallback, true, false, failed);
        }
    }
}
