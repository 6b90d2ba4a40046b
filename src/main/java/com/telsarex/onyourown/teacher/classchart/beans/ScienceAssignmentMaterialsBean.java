/*
 * Describes one language option for science materials: two language ids, a language name, and the
 * list of material type ids enabled for that language. It can be built from JSON, from three
 * strings, or from a Parcel. It is written to a Parcel in the same order the Parcel constructor
 * reads it.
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

public class ScienceAssignmentMaterialsBean implements Parcelable {

    public String sazLanguageId;
    public String razLanguageId;
    public String language;
    public List<String> materialTypeIds;

    // JSON extraction for ScienceAssignmentMaterialsBean

    public ScienceAssignmentMaterialsBean(JSONObject materialsObj) throws OyoException.JsonException {
        try {
            // All four keys are required. A missing key, or a material_type_ids value that is not
            // an array, throws and is rethrown as a JsonException.
            sazLanguageId = materialsObj.getString("saz_language_id");
            razLanguageId = materialsObj.getString("raz_language_id");
            language = materialsObj.getString("language");

            JSONArray materialTypeIdsArray = materialsObj.getJSONArray("material_type_ids");
            createMaterialTypeIdsObject(materialTypeIdsArray);

        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    /**
     * Builds a bean with no material types; materialTypeIds starts as an empty list rather than
     * null, so ids can be added without a null check. The language name comes first in the
     * parameters, then the two ids, unlike the field order.
     */
    public ScienceAssignmentMaterialsBean(String inlanguage, String insazLanguageId, String inrazLanguageId) {
        sazLanguageId = insazLanguageId;
        razLanguageId = inrazLanguageId;
        language = inlanguage;
        materialTypeIds = new ArrayList<String>();
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings first, then the id list; the Parcel constructor reads them in this
     * order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(sazLanguageId);
        parcel.writeString(razLanguageId);
        parcel.writeString(language);
        parcel.writeList(materialTypeIds);
    }

    public static final Creator<ScienceAssignmentMaterialsBean> CREATOR = new Creator<ScienceAssignmentMaterialsBean>() {
        @Override public ScienceAssignmentMaterialsBean createFromParcel(Parcel source) {
            return new ScienceAssignmentMaterialsBean(source);
        }
        @Override public ScienceAssignmentMaterialsBean[] newArray(int size) {
            return new ScienceAssignmentMaterialsBean[size];
        }
    };

    private ScienceAssignmentMaterialsBean(Parcel parcel) {
        sazLanguageId = parcel.readString();
        razLanguageId = parcel.readString();
        language = parcel.readString();
        materialTypeIds = new ArrayList<String>();
        // The id list holds plain strings, read back with String's class loader.
        parcel.readList(materialTypeIds, String.class.getClassLoader());
    }

    private void createMaterialTypeIdsObject(JSONArray materialTypeIdsArray) throws OyoException.JsonException {
        try {
            materialTypeIds = new ArrayList<String>();
            // In org.json, getString returns non-string elements such as numbers as text, so an
            // array like [3, "4"] yields ["3", "4"].
            for (int i = 0; i < materialTypeIdsArray.length(); i++) {
                String materialTypeId = materialTypeIdsArray.getString(i);
                materialTypeIds.add(materialTypeId);
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }
}
