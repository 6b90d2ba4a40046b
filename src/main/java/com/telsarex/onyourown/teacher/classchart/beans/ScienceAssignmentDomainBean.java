/*
 * Holds one domain's name and its list of units, built from a JSON object with a domain string and
 * a units array, and carried across Parcels with the units written as a list.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScienceAssignmentDomainBean implements Parcelable{

    public String domain;
    public List<ScienceAssignmentUnitBean> unitList;

    // JSON extraction for ScienceAssignmentDomainBean

    public ScienceAssignmentDomainBean(JSONObject domainObj) throws OyoException.JsonException {
        try {
            JSONArray unitsArray;
            // domain must be set before createUnitListObject runs, because each unit bean is
            // handed this name as it is built.
            domain = domainObj.getString("domain");
            unitsArray = domainObj.getJSONArray("units");
            createUnitListObject(unitsArray);
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the name and then the unit list, the same order they are
     * written here.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(domain);
        parcel.writeList(unitList);
    }

    public static final Creator<ScienceAssignmentDomainBean> CREATOR = new Creator<ScienceAssignmentDomainBean>() {
        @Override public ScienceAssignmentDomainBean createFromParcel(Parcel source) {
            return new ScienceAssignmentDomainBean(source);
        }
        @Override public ScienceAssignmentDomainBean[] newArray(int size) {
            return new ScienceAssignmentDomainBean[size];
        }
    };

    private ScienceAssignmentDomainBean(Parcel parcel) {
        domain = parcel.readString();
        unitList = new ArrayList<ScienceAssignmentUnitBean>();
        // The unit class loader lets readList rebuild each ScienceAssignmentUnitBean through its
        // CREATOR.
        parcel.readList(unitList, ScienceAssignmentUnitBean.class.getClassLoader());
    }

    private void createUnitListObject(JSONArray unitsArray) throws OyoException.JsonException {
        try {
            // Any non-object element in units makes getJSONObject throw, and the whole domain then
            // fails with a JsonException.
            unitList = new ArrayList<ScienceAssignmentUnitBean>();
            for (int i = 0; i < unitsArray.length(); i++) {
                ScienceAssignmentUnitBean unit = new ScienceAssignmentUnitBean(unitsArray.getJSONObject(i),domain);
                unitList.add(unit);
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }
}
