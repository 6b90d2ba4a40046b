/*
 * Stand-in for Google Analytics v3's Tracker (no registry serves it), under its obfuscated name: a(Map) = send.
 * Hits go to the log.
 */
package com.google.a.a.a;

import android.util.Log;

import java.util.Map;

public class bh {
    private final String mTrackingId;

    bh(String trackingId) {
        mTrackingId = trackingId;
    }

    public void a(Map<String, String> hit) {
        Log.i("GoogleAnalytics", mTrackingId + " " + hit);
    }
}
