/*
 * Stand-in for Google Analytics v3's GoogleAnalytics (libGoogleAnalyticsServices, no registry serves it), under
 * the obfuscated name the old app calls: a(Context) = getInstance, a(trackingId) = getTracker,
 * a(tracker) = setDefaultTracker.
 */
package com.google.a.a.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ao {
    private static ao sInstance;
    private final Map<String, bh> mTrackers = new HashMap<>();
    private bh mDefaultTracker;

    public static synchronized ao a(Context context) {
        if (sInstance == null) {
            sInstance = new ao();
        }
        return sInstance;
    }

    public synchronized bh a(String trackingId) {
        bh tracker = mTrackers.get(trackingId);
        if (tracker == null) {
            tracker = new bh(trackingId);
            mTrackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public synchronized void a(bh tracker) {
        mDefaultTracker = tracker;
    }

    public synchronized bh c() {
        return mDefaultTracker;
    }
}
