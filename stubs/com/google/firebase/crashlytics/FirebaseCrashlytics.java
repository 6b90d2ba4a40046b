/*
 * Stand-in for Google's firebase-crashlytics (no registry here serves it): the members the app
 * calls. Keys, the user id and recorded exceptions go to the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String LOG_TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        Log.i(LOG_TAG, "key " + key + "=" + value);
    }

    public void setUserId(String id) {
        Log.i(LOG_TAG, "user " + id);
    }

    public void log(String message) {
        Log.i(LOG_TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(LOG_TAG, "exception", throwable);
    }
}
