package com.telsarex.lazlibrary.data;

import android.text.TextUtils;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.R;
import com.telsarex.lazlibrary.application.LazApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Locale;

public class ParseJson {
    /**
     * Turns a response body into a JSONArray, JSONObject or String value, or throws. These count
     * as errors: an array whose first element is "error" (message from the second element if
     * present), an object with an "error" key, a non-empty bare string, and anything that does not
     * parse. Bare text mentioning "temporarily unavailable" or "scheduled maintenance" becomes
     * LazMaintenanceException.
     */
    public static Object parseJson(String json) throws LazException.LazJsonException, LazException.LazMaintenanceException {
        if (json == null) {
            json = "";
        }

        String errMsg = LazApplication.getAppResources().getString(R.string.lazlibrary_unknown_parsing_error);
        String errRawData = null;
        boolean errFromServer = false;
        Object jsonValue = null;

        try {
            jsonValue = new JSONTokener(json).nextValue();
            if (jsonValue instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) jsonValue;
                if (jsonArray.length() > 0 && "error".equals(jsonArray.opt(0))) {
                    errMsg = "No response from server.";
                    if (jsonArray.length() >= 2) {
                        errMsg = "" + jsonArray.get(1);
                        errFromServer = true;
                    }
                } else {
                    errMsg = null;
                }
            } else if (jsonValue instanceof JSONObject) {
                if (((JSONObject) jsonValue).has("error")) {
                    errMsg = ((JSONObject) jsonValue).optString("error");
                    errFromServer = true;
                } else {
                    errMsg = null;
                }
            } else if (jsonValue instanceof String) {
                if (!TextUtils.isEmpty(json.trim())) {
                    String lower = json.toLowerCase(Locale.US);
                    if (lower.contains("temporarily unavailable") || lower.contains("scheduled maintenance")) {
                        throw new LazException.LazMaintenanceException();
                    }
                    throw new JSONException("");
                }
                errMsg = null;
            } else if (jsonValue == null && TextUtils.isEmpty(json.trim())) {
                throw new JSONException("");
            } else if (!(jsonValue instanceof Number) && !(jsonValue instanceof Boolean)) {
                throw new JSONException("");
            } else {
                errMsg = null;
            }
        } catch (JSONException jsonEx) {
            // not JSON: the start of the raw response is kept with the error
            String str = json.trim();
            errRawData = str.length() > 0 ? str.substring(0, Math.min(str.length(), 200)) : "No response.";
        }

        if (errMsg != null) {
            if (errMsg.length() == 0) {
                errMsg = "Reason not provided.";
            }
            throw new LazException.LazJsonException(errMsg, errRawData, errFromServer);
        }

        return jsonValue;
    }
}
