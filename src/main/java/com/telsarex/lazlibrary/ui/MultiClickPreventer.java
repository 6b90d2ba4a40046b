package com.telsarex.lazlibrary.ui;

import android.os.SystemClock;

/**
 * Drops repeated taps: after a click is let through, further clicks are refused for a short time.
 */
public class MultiClickPreventer {
    private final long mDefaultDuration;
    private long mClicksAllowedAt = 0;

    public MultiClickPreventer() {
        this(500);
    }

    public MultiClickPreventer(long defaultDuration) {
        mDefaultDuration = defaultDuration;
    }

    public synchronized boolean isClickAllowed() {
        return SystemClock.elapsedRealtime() >= mClicksAllowedAt;
    }

    public synchronized void preventClicks(long durationMillis) {
        mClicksAllowedAt = SystemClock.elapsedRealtime() + durationMillis;
    }

    public void preventClicks(int durationMillis) {
        preventClicks((long) durationMillis);
    }

    public void preventClicks() {
        preventClicks(mDefaultDuration);
    }

    public synchronized void allowClicks() {
        mClicksAllowedAt = 0;
    }

    /**
     * Lets the click through and blocks the ones that follow for the default duration.
     */
    public boolean consumeClick() {
        synchronized (this) {
            if (!isClickAllowed()) {
                return false;
            }
            preventClicks(mDefaultDuration);
            return true;
        }
    }
}
