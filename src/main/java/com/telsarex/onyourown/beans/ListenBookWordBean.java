/*
 * Stores one word's on-page box and audio cue start, parsed from JSON and parcelable. The box is
 * held as four shorts, and getRectF turns it into an Android RectF. The phrase link is transient
 * and set by ListenBookBean.addLinkages.
 */
package com.telsarex.onyourown.beans;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class ListenBookWordBean implements Parcelable, Serializable {
    public short top;
    public short left;
    public short width;
    public short height;
    public int cueStartMs;
    transient public ListenBookPhraseBean phrase;

    public ListenBookWordBean() {
    }

    public static ArrayList<ListenBookWordBean> getList(Object object) throws JsonException {
        ArrayList<ListenBookWordBean> words = new ArrayList<ListenBookWordBean>();
        try {
            if (object instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) object).length(); i++) {
                    words.add(new ListenBookWordBean(((JSONArray) object).getJSONObject(i)));
                }
                return words;
            } else {
                throw new JsonException("Not a JSONArray", object);
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public ListenBookWordBean(JSONObject object) throws JsonException {
        try {
            // Ints are narrowed to short, so values outside -32768..32767 wrap instead of failing.
            top = (short) object.getInt("top");
            left = (short) object.getInt("left");
            width = (short) object.getInt("width");
            height = (short) object.getInt("height");
            cueStartMs = object.getInt("cue_start_ms");
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Right and bottom are left + width and top + height, summed as ints. For example, left 10,
     * top 20, width 30 and height 5 give the rectangle (10, 20, 40, 25).
     */
    public RectF getRectF() {
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Shorts are widened to ints here and cast back on read, so the values round-trip
        // unchanged; all five must stay in this order.
        dest.writeInt(top);
        dest.writeInt(left);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(cueStartMs);
    }

    private ListenBookWordBean(Parcel in) {
        top = (short) in.readInt();
        left = (short) in.readInt();
        width = (short) in.readInt();
        height = (short) in.readInt();
        cueStartMs = in.readInt();
    }

    public static final Parcelable.Creator<ListenBookWordBean> CREATOR = new Parcelable.Creator<ListenBookWordBean>() {
        public ListenBookWordBean createFromParcel(Parcel in) {
            return new ListenBookWordBean(in);
        }

        public ListenBookWordBean[] newArray(int size) {
            return new ListenBookWordBean[size];
        }
    };
}
