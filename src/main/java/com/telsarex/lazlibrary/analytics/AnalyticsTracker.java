package com.telsarex.lazlibrary.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Reports events, errors and screen views. The analytics service itself is not part of this
 * project (no served package provides it): each report is written to the log, and handed on to the
 * analytics object of the registered FirebaseAnalyticsInterface (the activity), which is the
 * firebase-analytics stand-in where one is on the class path.
 */
public class AnalyticsTracker {
    private static final String LOG_TAG = "AnalyticsTracker";

    /**
     * Implemented by the activity that owns the analytics object.
     */
    public interface FirebaseAnalyticsInterface {
        Object getFirebaseAnalytics();
    }

    private static FirebaseAnalyticsInterface sFirebaseAnalyticsInterface;

    public static void setFirebaseAnalyticsInterface(FirebaseAnalyticsInterface firebaseAnalyticsInterface) {
        sFirebaseAnalyticsInterface = firebaseAnalyticsInterface;
    }

    public static void trackEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        params.putString("label", label);
        log(category, params);
    }

    public static void trackError(String description) {
        Bundle params = new Bundle();
        params.putString("description", description);
        log("app_error", params);
    }

    public static void trackScreenView(Context context, String screenName) {
        if (context instanceof FirebaseAnalyticsInterface) {
            sFirebaseAnalyticsInterface = (FirebaseAnalyticsInterface) context;
        }
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        log("screen_view", params);
    }

    private static void log(String name, Bundle params) {
        Log.i(LOG_TAG, name + " " + params);
        FirebaseAnalyticsInterface fai = sFirebaseAnalyticsInterface;
        Object analytics = null;
        try {
            analytics = fai == null ? null : fai.getFirebaseAnalytics();
        } catch (RuntimeException ignored) {
            // not set up yet
        }
        if (analytics != null) {
            try {
                Method logEvent = analytics.getClass().getMethod("logEvent", String.class, Bundle.class);
                logEvent.invoke(analytics, name, params);
            } catch (Exception e) {
                Log.w(LOG_TAG, "analytics not handed on: " + e);
            }
        }
    }
}
