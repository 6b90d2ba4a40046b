/*
 * Builds the state of an episode assignment from JSON: the current episode with its activity
 * progress, an optional next episode, an optional placement test, and the products whose episodes
 * can be chosen. makeBean type-checks the raw value, and the private JSON constructor then builds
 * the nested EpisodeIconBean and EpisodeProductBean objects. writeToParcel and the Parcel
 * constructor carry the result between Android components.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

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
     * Input that is not a JSONObject, null included, is rejected before any parsing.
     */
    public static HeadsproutAssignmentBean makeBean(final Object json) throws OyoException.JsonException {
        if (!(json instanceof JSONObject)) {
            throw new OyoException.JsonException("Not a JSONObject", json);
        }
        final JSONObject jo = (JSONObject) json;
        return new HeadsproutAssignmentBean(jo);
    }

    private HeadsproutAssignmentBean(final JSONObject jo) throws OyoException.JsonException {
        try {
            final JSONObject currentEpisodeResponse = jo.getJSONObject("current_episode");
            final JSONArray productArray = jo.getJSONArray("episode_options");

            currentEpisode = new EpisodeIconBean(currentEpisodeResponse);
            // isNull is true both for a missing episode_id and for a JSON null. So nextEpisode
            // stays null unless next_episode carries a real id.
            if (jo.has("next_episode") && !jo.getJSONObject("next_episode").isNull("episode_id")) {
                nextEpisode = new EpisodeIconBean(jo.getJSONObject("next_episode"));
            }

            if (jo.has("placement_test") && !jo.isNull("placement_test")) {
                placementTest = new EpisodeIconBean(jo.getJSONObject("placement_test"));
            }

            // Progress is read only when there is no placement test, or when the current episode
            // is a different one. For example, a current id "12" and a placement test id "12" skip
            // this block, which leaves both counts at 0 and never touches the progress object.
            if ((placementTest == null) || !currentEpisode.id.equals(placementTest.id)) {
                completedActivityCount = currentEpisodeResponse.getJSONObject("progress").getInt("completed_activity_count");
                totalActivityCount = currentEpisodeResponse.getJSONObject("progress").getInt("all_activity_count");
            }

            // Each episode_options entry becomes an EpisodeProductBean, so an error in any nested
            // episode fails the whole bean.
            productList = new ArrayList<EpisodeProductBean>();
            for (int i = 0; i < productArray.length(); i++) {
                productList.add(new EpisodeProductBean(productArray.getJSONObject(i)));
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
        // writeParcelable accepts null, so an absent next episode or placement test comes back as
        // null after the round trip. The three episodes, the two counts and the list must be read
        // back in this exact order.
        out.writeParcelable(currentEpisode, 0);
        out.writeParcelable(nextEpisode, 0);
        out.writeParcelable(placementTest, 0);
        out.writeInt(completedActivityCount);
        out.writeInt(totalActivityCount);

        out.writeList(productList);
    }

    private HeadsproutAssignmentBean(final Parcel in) {
        currentEpisode = in.readParcelable(EpisodeIconBean.class.getClassLoader());
        nextEpisode = in.readParcelable(EpisodeIconBean.class.getClassLoader());
        placementTest = in.readParcelable(EpisodeIconBean.class.getClassLoader());
        completedActivityCount = in.readInt();
        totalActivityCount = in.readInt();

        productList = new ArrayList<EpisodeProductBean>();
        in.readList(productList, EpisodeProductBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<HeadsproutAssignmentBean> CREATOR = new Parcelable.Creator<HeadsproutAssignmentBean>() {
        @Override
        public final HeadsproutAssignmentBean createFromParcel(final Parcel in) {
            return new HeadsproutAssignmentBean(in);
        }

        @Override
        public final HeadsproutAssignmentBean[] newArray(final int size) {
            return new HeadsproutAssignmentBean[size];
        }
    };
}
