/*
 * Holds one drawing colour entry read from JSON; getList turns a JSON array into a list of them.
 * It is Serializable and has only String fields.
 */
package com.telsarex.onyourown._legacy.beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One colour the drawing tools offer for a drawing type (BookPaintPath.DRAWING_TYPE_ID_*), from "drawing_codes". */
public class BookDrawingCodeBean implements Serializable {
    public String drawingTypeId;
    public String drawingTypeColorId;
    public String colorCode;
    public String colorName;

    public BookDrawingCodeBean(JSONObject json) {
        drawingTypeId = json.optString("drawing_type");
        drawingTypeColorId = json.optString("drawing_type_color_id");
        // Falls back to black, "#000000", when the entry has no colour code.
        colorCode = json.optString("color_code", "#000000");
        colorName = json.optString("color_name");
    }

    /** Entries that are not objects are skipped. */
    public static List<BookDrawingCodeBean> getList(JSONArray json) {
        // json must not be null, since its length is read at once; the result keeps the array's
        // order.
        List<BookDrawingCodeBean> list = new ArrayList<BookDrawingCodeBean>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject o = json.optJSONObject(i);
            if (o != null) {
                list.add(new BookDrawingCodeBean(o));
            }
        }
        return list;
    }
}
