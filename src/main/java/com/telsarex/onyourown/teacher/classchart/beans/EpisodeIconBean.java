/*
 * Holds one episode entry, parsed from a JSON object with an episode_id, an optional name, colors,
 * active flag, product, description and assignment name, and flattens it to and from an Android
 * Parcel. EpisodeProductBean and HeadsproutAssignmentBean call the package-private JSON
 * constructor. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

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

    EpisodeIconBean(final JSONObject jo) throws OyoException.JsonException {
        try {
            // Only episode_id is required, because getString throws when it is missing. The
            // optString calls below fall back to an empty string instead.
            id = jo.getString("episode_id");
            episodeName = jo.optString("episode");
            // When colors is absent, both color fields stay null, and writeString and readString
            // carry that null through a Parcel unchanged.
            if (jo.has("colors")) {
                colorBg = jo.optJSONObject("colors").optString("bg");
                colorBorder = jo.optJSONObject("colors").optString("border");
            }

            isTurnedOn = Util.optBoolean(jo, "active");

            product = jo.optString("product");
            description = jo.optString("description");
            assignmentName = jo.optString("assignment_name");
        }
        catch (final JSONException ex) {
            throw new OyoException.JsonException(ex);
        }
    }

    /**
     * Leaves every String null and isTurnedOn false, for callers that fill the fields themselves.
     */
    public EpisodeIconBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(id);
        out.writeString(episodeName);
        out.writeString(colorBg);
        out.writeString(colorBorder);
        // The flag travels as a one-element array, so the reader must allocate exactly one slot.
        // readBooleanArray throws when the lengths differ.
        out.writeBooleanArray(new boolean[] {
            isTurnedOn
        });
        out.writeString(product);
        out.writeString(description);
        out.writeString(assignmentName);
    }

    private EpisodeIconBean(final Parcel in) {
        id = in.readString();
        episodeName = in.readString();
        colorBg = in.readString();
        colorBorder = in.readString();
        final boolean[] booleanValues = new boolean[1];
        in.readBooleanArray(booleanValues);
        isTurnedOn = booleanValues[0];
        product = in.readString();
        description = in.readString();
        assignmentName = in.readString();
    }

    public static final Parcelable.Creator<EpisodeIconBean> CREATOR = new Parcelable.Creator<EpisodeIconBean>() {
        @Override
        public final EpisodeIconBean createFromParcel(final Parcel in) {
            return new EpisodeIconBean(in);
        }

        @Override
        public final EpisodeIconBean[] newArray(final int size) {
            return new EpisodeIconBean[size];
        }
    };

}
