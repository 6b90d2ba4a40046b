/*
 * Represents one unit at one stage within a domain, with its id and the materials offered for it.
 * It is built from a unit JSON object plus the enclosing domain's name, or restored from a Parcel
 * in the order writeToParcel uses.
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

public class ScienceAssignmentUnitBean implements Parcelable {

    public String domain;
    public String unit;
    public String id;
    public String stage;
    public List<ScienceAssignmentMaterialsBean> materials;

    // JSON extraction for ScienceAssignmentUnitBean
    public ScienceAssignmentUnitBean(JSONObject unitObj, String inDomain) throws OyoException.JsonException {
        try {
            JSONArray materialsArray;

            // The domain name comes from the caller rather than the unit JSON, so a unit still
            // carries its domain after it is taken out of the domain's list.
            domain = inDomain;
            unit = unitObj.getString("unit");
            // unit, id, stage and materials are all required; any missing one throws and surfaces
            // as a JsonException.
            id = unitObj.getString("id");
            stage = unitObj.getString("stage");

            materialsArray = unitObj.getJSONArray("materials");

            try {
                // Each material object becomes a ScienceAssignmentMaterialsBean, and a material
                // that fails to parse aborts the whole unit.
                materials = new ArrayList<ScienceAssignmentMaterialsBean>();
                for (int i = 0; i < materialsArray.length(); i++) {
                    ScienceAssignmentMaterialsBean material = new ScienceAssignmentMaterialsBean(materialsArray.getJSONObject(i));
                    materials.add(material);
                }
            } catch (JSONException e) {
                throw new OyoException.JsonException(e);
            }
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
     * Writes four strings, then the materials list; the Parcel constructor must read them in this
     * order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(domain);
        parcel.writeString(unit);
        parcel.writeString(id);
        parcel.writeString(stage);
        parcel.writeList(materials);
    }

    public static final Creator<ScienceAssignmentUnitBean> CREATOR = new Creator<ScienceAssignmentUnitBean>() {
        @Override public ScienceAssignmentUnitBean createFromParcel(Parcel source) {
            return new ScienceAssignmentUnitBean(source);
        }
        @Override public ScienceAssignmentUnitBean[] newArray(int size) {
            return new ScienceAssignmentUnitBean[size];
        }
    };

    private ScienceAssignmentUnitBean(Parcel parcel) {
        domain = parcel.readString();
        unit = parcel.readString();
        id = parcel.readString();
        stage = parcel.readString();
        materials = new ArrayList<ScienceAssignmentMaterialsBean>();
        // The materials class loader lets readList rebuild each element through its CREATOR.
        parcel.readList(materials, ScienceAssignmentMaterialsBean.class.getClassLoader());
    }
}
