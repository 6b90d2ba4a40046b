/*
 * Groups a product's description and colors with its episodes, each parsed into an
 * EpisodeIconBean. Instances are built from a JSON object or restored from a Parcel. The episode
 * list is carried through Parcel.writeList and rebuilt with EpisodeIconBean's class loader.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.headsproutassignment;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeProductBean implements Parcelable {
    public String product;
    public String description;
    public String colorBg;
    public String colorBorder;
    public ArrayList<EpisodeIconBean> episodeList;

    /**
     * Stricter than EpisodeIconBean: episodes, product, description and colors must all be
     * present, or getJSONArray, getString or getJSONObject throws and the error is rethrown as
     * OyoException.JsonException. One bad episode entry aborts the whole product, since
     * EpisodeIconBean's exception propagates out of the loop.
     */
    public EpisodeProductBean(JSONObject jsonObject) throws OyoException.JsonException {
        try {
            JSONArray episodesJArr = jsonObject.getJSONArray("episodes");
            product = jsonObject.getString("product");
            description = jsonObject.getString("description");
            colorBg = jsonObject.getJSONObject("colors").optString("bg");;
            colorBorder = jsonObject.getJSONObject("colors").optString("border");;
            episodeList = new ArrayList<>();
            for (int i = 0; i < episodesJArr.length(); i++) {
                episodeList.add(new EpisodeIconBean(episodesJArr.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    public static final Creator<EpisodeProductBean> CREATOR = new Creator<EpisodeProductBean>() {
        @Override
        public EpisodeProductBean createFromParcel(Parcel parcel) {
            return new EpisodeProductBean(parcel);
        }

        @Override
        public EpisodeProductBean[] newArray(int i) {
            return new EpisodeProductBean[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(product);
        parcel.writeString(description);
        parcel.writeString(colorBg);
        parcel.writeString(colorBorder);
        // writeList records each element with its class, so readList needs a class loader that can
        // find EpisodeIconBean to recreate the entries.
        parcel.writeList(episodeList);
    }

    private EpisodeProductBean(Parcel parcel) {
        product = parcel.readString();
        description = parcel.readString();
        colorBg = parcel.readString();
        colorBorder = parcel.readString();
        // The list is created first because readList appends into the list it is given.
        episodeList = new ArrayList<>();
        parcel.readList(episodeList, EpisodeIconBean.class.getClassLoader());
    }
}
