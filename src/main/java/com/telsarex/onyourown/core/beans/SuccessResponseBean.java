package com.telsarex.onyourown.core.beans;

import com.telsarex.lazlibrary.data.LazJsonBean;

import org.json.JSONObject;

/**
 * The answer of a request that only reports whether it worked: {"success": true} (or
 * {"status": "success"}), with an optional message.
 */
public class SuccessResponseBean implements LazJsonBean {
    public boolean success;
    public String message;

    @Override
    public void populateFromJson(JSONObject json, Object... args) {
        success = json.optBoolean("success", "success".equals(json.optString("status")));
        message = json.optString("message", null);
    }
}
