/*
 * Holds a list of Headsprout products and a debug flag parsed from a JSON object that has a
 * "products" array and a "debug_mode" field. The bean can be built directly from JSON, filled in
 * place through populateFromJson, or rebuilt from a Parcel; the Parcel writer and reader keep the
 * same field order.
 */
package com.telsarex.onyourown.student.headsprout;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.student.headsprout.segmentselector.HeadsproutProductBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadsproutPreviewInfoBean implements Parcelable, LazJsonBean {

    @Override
    public void populateFromJson(JSONObject json, Object... params) throws LazException.LazJsonException {
        try {
            HeadsproutPreviewInfoBean headsproutPreviewInfo = new HeadsproutPreviewInfoBean(json);
            products = headsproutPreviewInfo.products;
            debugModeOn = headsproutPreviewInfo.debugModeOn;
        } catch (OyoException ex) {
            throw new LazException.LazJsonException(ex.getTitle(), ex.getRawData());
        }
    }

    private List<HeadsproutProductBean> products;
    private boolean debugModeOn;

    /**
     * A missing "products" array or a bad entry raises JSONException, which is rethrown as
     * OyoException.JsonException. An empty array yields an empty list.
     */
    public HeadsproutPreviewInfoBean(JSONObject jsonObject) throws OyoException.JsonException {
        try {
            products = new ArrayList<HeadsproutProductBean>();
            for (int i = 0; i < jsonObject.getJSONArray("products").length(); i++) {
                products.add(new HeadsproutProductBean(jsonObject.getJSONArray("products").getJSONObject(i)));
            }
            this.debugModeOn = OyoUtils.optBoolean(jsonObject, "debug_mode");

        } catch (JSONException ex) {
            throw new OyoException.JsonException(ex);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(products);
        // The flag travels as a one-element boolean array, matched by the one-element array that
        // the Parcel constructor reads.
        out.writeBooleanArray(new boolean[]{debugModeOn});
    }

    public static final Parcelable.Creator<HeadsproutPreviewInfoBean> CREATOR = new Parcelable.Creator<HeadsproutPreviewInfoBean>() {
        public HeadsproutPreviewInfoBean createFromParcel(Parcel in) {
            return new HeadsproutPreviewInfoBean(in);
        }

        public HeadsproutPreviewInfoBean[] newArray(int size) {
            return new HeadsproutPreviewInfoBean[size];
        }
    };
    
    private HeadsproutPreviewInfoBean(Parcel in) {
        products = new ArrayList<HeadsproutProductBean>();
        in.readList(products, HeadsproutProductBean.class.getClassLoader() );
        boolean[] bools = new boolean[1];
        in.readBooleanArray(bools);
        debugModeOn = bools[0];
    }

    public List<HeadsproutProductBean> getProducts() {
        return products;
    }
    
    public boolean isDebugModeOn() { return debugModeOn; }

    /**
     * Leaves products null until populateFromJson is called.
     */
    public HeadsproutPreviewInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
