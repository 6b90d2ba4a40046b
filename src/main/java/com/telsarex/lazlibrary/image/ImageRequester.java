package com.telsarex.lazlibrary.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.loader.app.LoaderManager;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.cache.ImageCache;
import com.telsarex.lazlibrary.net.HttpRequester;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the UI thread into the ImageCache and shows them.
 */
public class ImageRequester {
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(4);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows the placeholder in imageView at once, then downloads the url and shows the image (a
     * bitmap scaled down to about width x height when they are positive). The callback hears the
     * outcome on the UI thread with handlerCallback as its tag. A newer request for the same view
     * wins over an older one.
     */
    public static void makeRemoteImageRequest(final String url, ImageView imageView, final Drawable placeholder, final Object tag,
                                              int loaderId, LoaderManager loaderManager, final int width, final int height,
                                              final ImageRequesterCallback callback, final Object handlerCallback) {
        final WeakReference<ImageView> imageViewRef = new WeakReference<>(imageView);
        if (imageView != null) {
            imageView.setTag(url);
            if (placeholder != null) {
                imageView.setImageDrawable(placeholder);
            }
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = HttpRequester.getImageFromUrl(null, null, url);
                if (bitmap != null && width > 0 && height > 0 && (bitmap.getWidth() > width * 2 || bitmap.getHeight() > height * 2)) {
                    float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                }
                if (bitmap != null) {
                    ImageCache.getInstance().addImage(url, bitmap);
                }
                final Bitmap result = bitmap;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView view = imageViewRef.get();
                        boolean cancelled = view != null && !url.equals(view.getTag());
                        Drawable drawable = result != null ? new BitmapDrawable(LazApplication.getAppResources(), result) : placeholder;
                        if (view != null && !cancelled && result != null) {
                            view.setImageDrawable(drawable);
                        }
                        if (callback != null) {
                            callback.handleDrawable(drawable, handlerCallback != null ? handlerCallback : tag, false, cancelled, result == null);
                        }
                    }
                });
            }
        });
    }
}
