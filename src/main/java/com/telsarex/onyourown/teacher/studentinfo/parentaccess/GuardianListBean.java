/*
 * Holds the guardians parsed from a JSON response and carries them through a Parcel as one typed
 * list. getBean accepts only a JSONObject, and the private constructor builds a GuardianBean from
 * each entry of its "guardians" array.
 */
package com.telsarex.onyourown.teacher.studentinfo.parentaccess;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuardianListBean implements Parcelable {

    private List<GuardianBean> guardianBeanList = new ArrayList<>();

    private GuardianListBean(JSONObject jsonObj) throws OyoException.JsonException {
        try {
            // A missing "guardians" key or a non-object entry raises JSONException, which is
            // rethrown as OyoException.JsonException, so construction fails instead of returning a
            // partial list.
            JSONArray guardiansJSONObj = jsonObj.getJSONArray("guardians");
            for (int i = 0; i < guardiansJSONObj.length(); ++i) {
                guardianBeanList.add(new GuardianBean(guardiansJSONObj.getJSONObject(i)));
            }
        }
        catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    public static GuardianListBean getBean(Object response) throws OyoException.JsonException {
        if (response instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)response;
            return new GuardianListBean(jsonObject);
        }
        else {
            // Any other response type, null included, is rejected rather than parsed.
            throw new OyoException.JsonException("Not a JSONObject", response);
        }
    }

    public GuardianListBean(Parcel in) {
        // Reads back exactly what writeToParcel writes: one typed list of GuardianBean.
        guardianBeanList = in.createTypedArrayList(GuardianBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(guardianBeanList);
    }

    public static final Parcelable.Creator<GuardianListBean> CREATOR = new Parcelable.Creator<GuardianListBean>() {

        @Override
        public GuardianListBean createFromParcel(Parcel in) {
            return new GuardianListBean(in);
        }

        @Override
        public GuardianListBean[] newArray(int size) {
            return new GuardianListBean[size];
        }
    };

    /**
     * Returns the live list, not a copy; GuardianListFragment appends to it and shares it with its
     * adapter.
     */
    public List<GuardianBean> getGuardianBeanList() {
        return guardianBeanList;
    }

}
