package com.telsarex.onyourown._legacy.framework;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Text helpers of the book-list and activity beans.
 */
public class KazTextUtils {
    private KazTextUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * The string at key, or null when the key is missing or holds JSON null (JSONObject.optString
     * would give "null").
     */
    public static String getJsonOptString(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }
}
