/*
 * Represents one reading level: a LevelIconBean with the level name and its background and border
 * colours, plus the passages offered at that level. makeBean rejects anything that is not a
 * JSONObject. The private constructor then reads "level", "colors" and the "arrayofbooks" array,
 * building one RunningRecordPassageListItemBean per entry; any failed JSON lookup surfaces as the
 * app's JsonException. The parcel methods write the icon bean and then the passage list, and the
 * parcel constructor reads them back in that order.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.teacher.LevelIconBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordPassageLevelBean implements Parcelable
{
    public LevelIconBean passageLevel;
    public List<RunningRecordPassageListItemBean> passageList;

    /**
     * Checked entry point for raw values taken from a JSON array. A value that is not an object
     * gets a JsonException carrying that value instead of a ClassCastException.
     */
    public static RunningRecordPassageLevelBean makeBean(Object obj) throws OyoException.JsonException
    {
        if (!(obj instanceof JSONObject)) {
            throw new OyoException.JsonException("Not a JSONObject", obj);
        }
        return new RunningRecordPassageLevelBean((JSONObject)obj);
    }

    private RunningRecordPassageLevelBean(JSONObject jsonObj) throws OyoException.JsonException
    {
        try {
            passageLevel = new LevelIconBean(0,
                    jsonObj.getString("level"),
                    jsonObj.getJSONObject("colors").getString("bg"),
                    jsonObj.getJSONObject("colors").getString("border")
                    );

            passageList = new ArrayList<>();
            JSONArray passageListArray = jsonObj.getJSONArray("arrayofbooks");
            // A failure in any single passage entry aborts the whole level, because the item
            // constructor's JsonException propagates out.
            for (int i = 0; i < passageListArray.length(); i++) {
                passageList.add(new RunningRecordPassageListItemBean(passageListArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }



    public static final Parcelable.Creator<RunningRecordPassageLevelBean> CREATOR
            = new Parcelable.Creator<RunningRecordPassageLevelBean>() {
        public RunningRecordPassageLevelBean createFromParcel(Parcel in) {
            return new RunningRecordPassageLevelBean(in);
        }

        public RunningRecordPassageLevelBean[] newArray(int size) {
            return new RunningRecordPassageLevelBean[size];
        }
    };

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.passageLevel, 0);
        out.writeList(this.passageList);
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
    private RunningRecordPassageLevelBean(Parcel in) {
        this.passageLevel = in.readParcelable(LevelIconBean.class.getClassLoader());
        this.passageList = new ArrayList<>();
        // Passage items are read with their own class loader so that readList can locate their
        // CREATOR.
        in.readList(this.passageList, RunningRecordPassageListItemBean.class.getClassLoader());
    }
}
