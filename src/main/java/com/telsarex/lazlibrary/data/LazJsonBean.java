package com.telsarex.lazlibrary.data;

import com.telsarex.lazlibrary.LazException;

import org.json.JSONObject;

/**
 * A bean that JsonRequester fills from a response's JSON object.
 */
public interface LazJsonBean {
    /**
     * @param args extra values the request passes on, such as the product area
     */
    void populateFromJson(JSONObject jsonObject, Object... args) throws LazException.LazJsonException;
}
