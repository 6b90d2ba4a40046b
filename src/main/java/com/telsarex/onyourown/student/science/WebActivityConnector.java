package com.telsarex.onyourown.student.science;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bridge through which a web activity's page (an interactive lesson, a vocab game, a placement
 * test) says it is finished, under the name the worksheet's bridge has, LazAndroidConnector. The
 * page passes its results as "k=v&k=v", as the episode player's pages do; the callback runs on the
 * main thread.
 */
public class WebActivityConnector {
    public static final String JS_NAME = "LazAndroidConnector";

    public interface Callback {
        void onActivityComplete(Map<String, String> results);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Callback mCallback;

    public WebActivityConnector(Callback callback) {
        mCallback = callback;
    }

    @JavascriptInterface
    public void recordActivityComplete(String results) {
        final Map<String, String> map = parseResults(results);
        mHandler.post(() -> mCallback.onActivityComplete(map));
    }

    /** "a=1&b=2" gives {a: 1, b: 2}; a pair without "=" gets an empty value. */
    public static Map<String, String> parseResults(String results) {
        Map<String, String> map = new LinkedHashMap<>();
        if (results == null) {
            return map;
        }
        for (String pair : results.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            if (equals < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return map;
    }
}
