/*
 * Stand-in for Google Analytics v3's EasyTracker (no registry serves it), under its obfuscated name:
 * a(Context) = getInstance, a(Activity) = activityStart, b(Activity) = activityStop. Each sends a screen hit
 * on the default tracker.
 */
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class p {
    private static p sInstance;
    private final ao mAnalytics;

    private p(Context context) {
        mAnalytics = ao.a(context);
    }

    public static synchronized p a(Context context) {
        if (sInstance == null) {
            sInstance = new p(context);
        }
        return sInstance;
    }

    public void a(Activity activity) {
        send("start", activity);
    }

    public void b(Activity activity) {
        send("stop", activity);
    }

    private void send(String action, Activity activity) {
        bh tracker = mAnalytics.c();
        if (tracker != null) {
            Map<String, String> hit = new HashMap<>();
            hit.put("screen", activity.getClass().getName());
            hit.put("action", action);
            tracker.a(hit);
        }
    }
}
