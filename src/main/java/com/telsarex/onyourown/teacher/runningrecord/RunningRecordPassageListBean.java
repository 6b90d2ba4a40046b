/*
 * Top-level list of reading levels for passage selection, parsed from the "book_levels" array of a
 * JSON object. Each array element goes through RunningRecordPassageLevelBean.makeBean, so a
 * malformed level or passage fails the whole parse with the app's JsonException. The selection
 * fragment reads passageLevels to fill its list and to find the starting level. The parcel methods
 * carry that list as a whole.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordPassageListBean implements Parcelable
{
    /**
     * Package-private and kept in JSON array order; the selection fragment scrolls to the index of
     * the matching level in this list.
     */
    List<RunningRecordPassageLevelBean> passageLevels;

    public static RunningRecordPassageListBean makeBean(Object obj) throws OyoException.JsonException
    {
        if (!(obj instanceof JSONObject)) {
            throw new OyoException.JsonException("Not a JSONObject", obj);
        }
        return new RunningRecordPassageListBean((JSONObject)obj);
    }

    private RunningRecordPassageListBean(JSONObject jsonObj) throws OyoException.JsonException
    {
        try {
            passageLevels = new ArrayList<>();
            JSONArray passageLevelArray = jsonObj.getJSONArray("book_levels");
            for (int i = 0; i < passageLevelArray.length(); i++) {
                // An empty "book_levels" array leaves passageLevels empty rather than failing.
                passageLevels.add(RunningRecordPassageLevelBean.makeBean(passageLevelArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }



    public static final Parcelable.Creator<RunningRecordPassageListBean> CREATOR
            = new Parcelable.Creator<RunningRecordPassageListBean>() {
        public RunningRecordPassageListBean createFromParcel(Parcel in) {
            return new RunningRecordPassageListBean(in);
        }

        public RunningRecordPassageListBean[] newArray(int size) {
            return new RunningRecordPassageListBean[size];
        }
    };

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeList writes each level through its own Parcelable implementation, in list order.
        out.writeList(this.passageLevels);
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /** This bean instance is recreated from a parcel. Restore member variables
     * from the parcel's stream.
     *
     * @param in The parcel from which to re-create the bean instance. */
    private RunningRecordPassageListBean(Parcel in) {
        this.passageLevels = new ArrayList<>();
        in.readList(this.passageLevels, RunningRecordPassageListItemBean.class.getClassLoader());
    }
}
