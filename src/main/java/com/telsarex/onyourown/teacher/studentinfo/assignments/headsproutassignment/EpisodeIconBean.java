/*
 * Holds one episode's display data, built either from a JSON object or back from a Parcel. The
 * JSON constructor turns any JSONException into OyoException.JsonException. writeToParcel and the
 * private Parcel constructor must keep the same field order so an instance can be passed between
 * Android components.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.headsproutassignment;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeIconBean implements Parcelable {
    public String id;
    public String episodeName;
    public String colorBg;
    public String colorBorder;
    public boolean isTurnedOn;
    public String product;
    public String description;
    public String assignmentName;

    /**
     * Only episode_id is required, because getString throws when it is missing. optString fills
     * the other text fields with an empty string when their keys are absent.
     */
    public EpisodeIconBean(JSONObject jsonObject) throws OyoException.JsonException {
        try {
            id = jsonObject.getString("episode_id");
            episodeName = jsonObject.optString("episode");
            // colors is optional; without it colorBg and colorBorder stay null rather than empty.
            if (jsonObject.optJSONObject("colors") != null) {
                colorBg = jsonObject.optJSONObject("colors").optString("bg");
                colorBorder = jsonObject.optJSONObject("colors").optString("border");
            }
            isTurnedOn = Util.optBoolean(jsonObject, "active");
            product = jsonObject.optString("product");
            description = jsonObject.optString("description");
            assignmentName = jsonObject.optString("assignment_name");
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    public static final Creator<EpisodeIconBean> CREATOR = new Creator<EpisodeIconBean>() {
        @Override
        public EpisodeIconBean createFromParcel(Parcel parcel) {
            return new EpisodeIconBean(parcel);
        }

        @Override
        public EpisodeIconBean[] newArray(int i) {
            return new EpisodeIconBean[i];
        }
    };

    /**
     * Leaves every field null or false for callers to fill in.
     */
    public EpisodeIconBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(episodeName);
        parcel.writeString(colorBg);
        parcel.writeString(colorBorder);
        // The flag travels as a one-element boolean array, so the reader must allocate an array of
        // length one to read it back.
        parcel.writeBooleanArray(new boolean[]{isTurnedOn});
        parcel.writeString(product);
        parcel.writeString(description);
        parcel.writeString(assignmentName);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later value.
     */
    private EpisodeIconBean(Parcel parcel) {
        id = parcel.readString();
        episodeName = parcel.readString();
        colorBg = parcel.readString();
        colorBorder = parcel.readString();
        boolean[] turnedOnArr = new boolean[1];
        parcel.readBooleanArray(turnedOnArr);
        isTurnedOn = turnedOnArr[0];
        product = parcel.readString();
        description = parcel.readString();
        assignmentName = parcel.readString();
    }
}
