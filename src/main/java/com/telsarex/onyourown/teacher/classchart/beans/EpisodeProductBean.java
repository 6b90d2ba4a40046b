/*
 * Groups the episodes offered under one product, together with its description and colors, parsed
 * from JSON and passed through Android Parcels. Each element of the episodes array becomes an
 * EpisodeIconBean, so a failure in any episode aborts the whole product with a JsonException.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeProductBean implements Parcelable {
    public ArrayList<EpisodeIconBean> episodeList;
    public String product;
    public String description;
    public String colorBg;
    public String colorBorder;

    public EpisodeProductBean(final JSONObject jo) throws OyoException.JsonException {
        try {
            // episodes, product, description and the colors object are required and throw when
            // missing. bg and border inside colors default to an empty string.
            final JSONArray episodeArray = jo.getJSONArray("episodes");
            product = jo.getString("product");
            description = jo.getString("description");
            colorBg = jo.getJSONObject("colors").optString("bg");
            colorBorder = jo.getJSONObject("colors").optString("border");

            episodeList = new ArrayList<EpisodeIconBean>();
            for (int i = 0; i < episodeArray.length(); i++) {
                episodeList.add(new EpisodeIconBean(episodeArray.getJSONObject(i)));
            }

        }
        catch (final JSONException ex) {
            throw new OyoException.JsonException(ex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // The Parcel order here, strings first and the list last, differs from the field
        // declaration order. The Parcel constructor below mirrors it, and both must change
        // together.
        out.writeString(product);
        out.writeString(description);
        out.writeString(colorBg);
        out.writeString(colorBorder);
        out.writeList(episodeList);
    }

    private EpisodeProductBean(final Parcel in) {
        product = in.readString();
        description = in.readString();
        colorBg = in.readString();
        colorBorder = in.readString();

        episodeList = new ArrayList<EpisodeIconBean>();
        // readList appends into the fresh list, using EpisodeIconBean's class loader to resolve
        // the element class that writeList recorded.
        in.readList(episodeList, EpisodeIconBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<EpisodeProductBean> CREATOR = new Parcelable.Creator<EpisodeProductBean>() {
        @Override
        public final EpisodeProductBean createFromParcel(final Parcel in) {
            return new EpisodeProductBean(in);
        }

        @Override
        public final EpisodeProductBean[] newArray(final int size) {
            return new EpisodeProductBean[size];
        }
    };

}
