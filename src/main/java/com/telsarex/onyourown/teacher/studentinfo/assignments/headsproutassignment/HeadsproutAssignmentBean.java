/*
 * Describes an episode assignment: the current episode, an optional next episode and placement
 * test, progress counts, and the products whose episodes can be chosen. Instances come from
 * makeBean, which accepts only a JSONObject, or from a Parcel. Nested episodes travel as
 * Parcelables and products as a list.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.headsproutassignment;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadsproutAssignmentBean implements Parcelable {
    public EpisodeIconBean currentEpisode;
    public EpisodeIconBean nextEpisode;
    public EpisodeIconBean placementTest;
    public int completedActivityCount;
    public int totalActivityCount;
    public ArrayList<EpisodeProductBean> productList;

    /**
     * current_episode and episode_options are required; a missing one, like any other
     * JSONException here, is rethrown as OyoException.JsonException.
     */
    private HeadsproutAssignmentBean(JSONObject jsonObject) throws OyoException.JsonException {
        try {
            JSONObject currentEpisodeJObj = jsonObject.getJSONObject("current_episode");
            JSONArray episodeOptionsJArr = jsonObject.getJSONArray("episode_options");

            currentEpisode = new EpisodeIconBean(currentEpisodeJObj);
            // next_episode is kept only when its episode_id is non-null; a next_episode value that
            // is not an object makes getJSONObject throw.
            if (jsonObject.has("next_episode") && !jsonObject.getJSONObject("next_episode").isNull("episode_id")) {
                nextEpisode = new EpisodeIconBean(jsonObject.getJSONObject("next_episode"));
            }
            // placement_test may be absent or JSON null; either way placementTest stays null.
            if (jsonObject.has("placement_test") && !jsonObject.isNull("placement_test")) {
                placementTest = new EpisodeIconBean(jsonObject.getJSONObject("placement_test"));
            }
            // Progress is read only when there is no placement test or the current episode differs
            // from it. If both carry the same id, for example 12, the two counts stay 0 and the
            // current episode needs no progress object.
            if (placementTest == null || !currentEpisode.id.equals(placementTest.id)){
                completedActivityCount = currentEpisodeJObj.getJSONObject("progress").getInt("completed_activity_count");
                totalActivityCount = currentEpisodeJObj.getJSONObject("progress").getInt("all_activity_count");
            }
            productList = new ArrayList<>();
            for (int i = 0; i < episodeOptionsJArr.length(); i++) {
                productList.add(new EpisodeProductBean(episodeOptionsJArr.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    /**
     * Accepts parsed JSON of unknown type. Anything other than a JSONObject, including null, is
     * rejected with an exception that carries the offending object.
     */
    public static HeadsproutAssignmentBean makeBean(Object object) throws OyoException.JsonException {
        if (object instanceof JSONObject)
            return new HeadsproutAssignmentBean((JSONObject) object);
        throw new OyoException.JsonException("Not a JSONObject", object);
    }

    public static final Creator<HeadsproutAssignmentBean> CREATOR = new Creator<HeadsproutAssignmentBean>() {
        @Override
        public HeadsproutAssignmentBean createFromParcel(Parcel parcel) {
            return new HeadsproutAssignmentBean(parcel);
        }

        @Override
        public HeadsproutAssignmentBean[] newArray(int i) {
            return new HeadsproutAssignmentBean[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeParcelable accepts null, so an absent next episode or placement test is written as
        // null and read back as null.
        parcel.writeParcelable(currentEpisode, 0);
        parcel.writeParcelable(nextEpisode, 0);
        parcel.writeParcelable(placementTest, 0);
        parcel.writeInt(completedActivityCount);
        parcel.writeInt(totalActivityCount);
        parcel.writeList(productList);
    }

    /**
     * Reads in the same order as writeToParcel: three episodes, two counts, then the product list.
     */
    private HeadsproutAssignmentBean(Parcel parcel) {
        currentEpisode = parcel.readParcelable(EpisodeIconBean.class.getClassLoader());
        nextEpisode = parcel.readParcelable(EpisodeIconBean.class.getClassLoader());
        placementTest = parcel.readParcelable(EpisodeIconBean.class.getClassLoader());
        completedActivityCount = parcel.readInt();
        totalActivityCount = parcel.readInt();
        productList = new ArrayList<>();
        parcel.readList(productList, EpisodeProductBean.class.getClassLoader());
    }
}
