/*
 * A process-wide in-memory bitmap cache. getInstance creates one LruCache on first call, with a
 * budget of an eighth of the maximum heap in kilobytes, plus a map of when each key was stored.
 * addImage fills both, and getImage drops recycled bitmaps. isExpired checks both, so an entry the
 * LRU evicted counts as expired whatever its time. Disabling the cache makes adds do nothing and
 * lookups return null, but it does not clear stored entries.
 */
package com.telsarex.lazlibrary.cache;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * An in-memory cache of decoded images by key (usually their URL), sized to an eighth of the heap.
 */
public class ImageCache {
    private static ImageCache sInstance;

    private final LruCache<String, Bitmap> mMemoryCache;
    private final Map<String, Long> mAddedAt = new HashMap<>();
    private boolean mCacheEnabled = true;

    public static synchronized ImageCache getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCache();
        }
        return sInstance;
    }

    private ImageCache() {
        // Example: a 256 MB maximum heap is 262144 KB, and 262144 / 8 gives a 32768 KB budget.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are in KB to match the budget, and a bitmap under 1 KB counts as 1 so it
                // still takes room.
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        mCacheEnabled = cacheEnabled;
    }

    public boolean isCacheDisabled() {
        return !mCacheEnabled;
    }

    public synchronized void addImage(String key, Bitmap bitmap) {
        if (mCacheEnabled && key != null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
            mAddedAt.put(key, SystemClock.elapsedRealtime());
        }
    }

    public synchronized Bitmap getImage(String key) {
        if (!mCacheEnabled || key == null) {
            return null;
        }
        Bitmap bitmap = mMemoryCache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            mMemoryCache.remove(key);
            return null;
        }
        return bitmap;
    }

    /**
     * @param maxAgeInMillis a negative age never expires
     * @return true when the image is missing or older than maxAgeInMillis
     */
    public synchronized boolean isExpired(String key, long maxAgeInMillis) {
        Long addedAt = mAddedAt.get(key);
        // Evicted keys keep their time in mAddedAt, so the LruCache lookup decides whether the
        // image is still there.
        if (addedAt == null || mMemoryCache.get(key) == null) {
            return true;
        }
        // Example: stored at 10000 ms, now 15000 ms, max age 3000 ms gives 5000 > 3000, so it is
        // expired.
        return maxAgeInMillis >= 0 && SystemClock.elapsedRealtime() - addedAt > maxAgeInMillis;
    }

    public synchronized void invalidateAllCaches() {
        mMemoryCache.evictAll();
        mAddedAt.clear();
    }

    public int getCacheSizeK() {
        return mMemoryCache.size();
    }

    public int getCacheMaxSizeK() {
        return mMemoryCache.maxSize();
    }
}
