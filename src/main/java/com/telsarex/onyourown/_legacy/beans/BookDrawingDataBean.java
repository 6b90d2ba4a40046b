/*
 * Holds one saved drawing element and converts it three ways: from a BookPaintPath being saved,
 * from the JSON read back, and through a Parcel. The path travels as the text toPathString makes.
 * getList builds the list for a whole JSON array.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.book.BookPaintPath;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke or stamp drawn on a page, as saved by save_book_drawing_by_page_number and read back
 * from "book_drawing_data": the page, the tool, its colour and the path (BookPaintPath's text form).
 */
public class BookDrawingDataBean implements Parcelable {
    public int pageNumber;
    public String drawingTypeId;
    public String drawingTypeColorId;
    public String drawingPath;
    public String stampName;

    /**
     * Copies the tool ids and stamp name straight from the path, and flattens the path itself to
     * text with toPathString.
     */
    public BookDrawingDataBean(int pageNumber, BookPaintPath path) {
        this.pageNumber = pageNumber;
        drawingTypeId = path.drawingTypeId;
        drawingTypeColorId = path.drawingTypeColorId;
        drawingPath = path.toPathString();
        stampName = path.stampName;
    }

    public BookDrawingDataBean(JSONObject json) {
        // A missing page number reads as 0 and missing strings as empty strings, unlike the path
        // constructor, which copies whatever the path holds, null included.
        pageNumber = json.optInt("book_page_number");
        drawingTypeId = json.optString("drawing_type");
        drawingTypeColorId = json.optString("drawing_type_color_id");
        drawingPath = json.optString("drawing_path");
        stampName = json.optString("stamp_name");
    }

    /** Entries that are not objects are skipped. */
    public static List<BookDrawingDataBean> getList(JSONArray json) {
        // json must not be null; the list may be shorter than the array and keeps its order.
        List<BookDrawingDataBean> list = new ArrayList<BookDrawingDataBean>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject o = json.optJSONObject(i);
            if (o != null) {
                list.add(new BookDrawingDataBean(o));
            }
        }
        return list;
    }

    protected BookDrawingDataBean(Parcel in) {
        // Reads the int, then four strings, the order writeToParcel writes.
        pageNumber = in.readInt();
        drawingTypeId = in.readString();
        drawingTypeColorId = in.readString();
        drawingPath = in.readString();
        stampName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageNumber);
        dest.writeString(drawingTypeId);
        dest.writeString(drawingTypeColorId);
        dest.writeString(drawingPath);
        dest.writeString(stampName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookDrawingDataBean> CREATOR = new Creator<BookDrawingDataBean>() {
        public BookDrawingDataBean createFromParcel(Parcel in) {
            return new BookDrawingDataBean(in);
        }

        public BookDrawingDataBean[] newArray(int size) {
            return new BookDrawingDataBean[size];
        }
    };
}
