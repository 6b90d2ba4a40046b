/*
 * Parses the server's reply to a purchase: the new star balance, the in-use skin and eye colors,
 * and the owned and in-use part group IDs. populateFromJson builds a temporary bean through the
 * private JSON constructor, copies its fields across, and converts an OyoException into a
 * LazJsonException. The Parcelable methods write and read the fields in one fixed order.
 */
package com.telsarex.onyourown.student.avatar2.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Avatar2BuyResponseBean implements Parcelable, LazJsonBean {
    /**
     * Set to -1 when the reply has no "available_stars" key.
     */
    public int availableStars;
    public String inUseSkinTone;
    public String inUseEyeColor;
    public List<String> ownedPartGroupIds;
    public List<String> inUsePartGroupIds;

    @Override
    public void populateFromJson(JSONObject jsonObject, Object... args) throws LazException.LazJsonException {
        try {
            // Parsing into a separate instance means this bean's fields change only after the
            // whole reply has parsed.
            Avatar2BuyResponseBean bean = new Avatar2BuyResponseBean(jsonObject);

            availableStars = bean.availableStars;
            inUseSkinTone = bean.inUseSkinTone;
            inUseEyeColor = bean.inUseEyeColor;
            inUsePartGroupIds = bean.inUsePartGroupIds;
            ownedPartGroupIds = bean.ownedPartGroupIds;

        } catch (OyoException e) {
            // Carries the exception's title and raw data over into the library exception type.
            throw new LazException.LazJsonException(e.getTitle(), e.getRawData());
        }
    }

    /**
     * Every key is optional: missing arrays give empty lists and missing colors get the defaults.
     * Only reading an array element as a string can throw.
     */
    private Avatar2BuyResponseBean(JSONObject jsonObject) throws OyoException.JsonException {
        try {
            availableStars = jsonObject.optInt("available_stars", -1);

            inUseSkinTone = jsonObject.optString("in_use_skin_color");
            inUseEyeColor = jsonObject.optString("in_use_eye_color");
            // The same defaults as in Avatar2Bean apply, so an empty color is never stored.
            if( TextUtils.isEmpty(inUseSkinTone) ) {
                inUseSkinTone = Avatar2Bean.DEFAULT_SKIN_TONE;
            }
            if( TextUtils.isEmpty(inUseEyeColor) ) {
                inUseEyeColor = Avatar2Bean.DEFAULT_EYE_COLOR;
            }

            inUsePartGroupIds = new ArrayList<>();
            JSONArray inUsePartGroups = jsonObject.optJSONArray("in_use_part_group_ids");
            if( inUsePartGroups != null && inUsePartGroups.length() > 0 ) {
                for( int i = 0; i < inUsePartGroups.length(); i++ ) {
                    inUsePartGroupIds.add(inUsePartGroups.getString(i));
                }
            }

            ownedPartGroupIds = new ArrayList<>();
            JSONArray ownedPartGroups = jsonObject.optJSONArray("owned_part_group_ids");
            if( ownedPartGroups != null && ownedPartGroups.length() > 0 ) {
                for( int i = 0; i < ownedPartGroups.length(); i++ ) {
                    ownedPartGroupIds.add(ownedPartGroups.getString(i));
                }
            }
        } catch(JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // In-use IDs are written before owned IDs, matching the read order in the Parcel
        // constructor.
        dest.writeInt(availableStars);
        dest.writeString(inUseSkinTone);
        dest.writeString(inUseEyeColor);
        dest.writeList(inUsePartGroupIds);
        dest.writeList(ownedPartGroupIds);
    }

    public static final Parcelable.Creator<Avatar2BuyResponseBean> CREATOR = new Parcelable.Creator<Avatar2BuyResponseBean>() {
        public Avatar2BuyResponseBean createFromParcel(Parcel in) {
            return new Avatar2BuyResponseBean(in);
        }

        public Avatar2BuyResponseBean[] newArray(int size) {
            return new Avatar2BuyResponseBean[size];
        }
    };

    /**
     * Lists are created empty first, because readList fills an existing list.
     */
    private Avatar2BuyResponseBean(Parcel in) {
        availableStars = in.readInt();
        inUseSkinTone = in.readString();
        inUseEyeColor = in.readString();

        inUsePartGroupIds = new ArrayList<>();
        ownedPartGroupIds = new ArrayList<>();

        in.readList(inUsePartGroupIds, String.class.getClassLoader());
        in.readList(ownedPartGroupIds, String.class.getClassLoader());
    }

    /**
     * Public no-arg constructor whose fields stay null or 0 until populateFromJson runs.
     */
    public Avatar2BuyResponseBean() {}
}
