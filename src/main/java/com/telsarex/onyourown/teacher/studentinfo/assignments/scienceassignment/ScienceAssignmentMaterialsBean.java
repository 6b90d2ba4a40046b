/*
 * Describes which material types are enabled for one language, holding two language ids, a
 * language name and a list of material-type id strings. The JSON constructor requires every field,
 * while the other constructor takes a language and two ids and starts with an empty type list for
 * the caller to fill. The bean travels through a Parcel, and both directions handle the fields in
 * the same order.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment;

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

	public ScienceAssignmentMaterialsBean (JSONObject materialsJson) throws OyoException.JsonException {

		try {
			// getString throws when a key is missing, so a materials object lacking either id, the
			// language or material_type_ids raises OyoException.JsonException.
			this.sazLanguageId = materialsJson.getString("saz_language_id");
			this.razLanguageId = materialsJson.getString("raz_language_id");
			this.language = materialsJson.getString("language");

			createMaterialTypeIdsObject (materialsJson.getJSONArray("material_type_ids"));

		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}

	}

	public ScienceAssignmentMaterialsBean (String language, String sazLanguageId, String razLanguageId) {
		this.sazLanguageId = sazLanguageId;
		this.razLanguageId = razLanguageId;
		this.language = language;
		// Starts empty rather than null, so code adding type ids can append straight away.
		this.materialTypeIds = new ArrayList<String>();
	}

////// PARCELABLE INTERFACE ///////

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(sazLanguageId);
		out.writeString(razLanguageId);
		out.writeString(language);
		out.writeList(materialTypeIds);
	}

	public static final Parcelable.Creator<ScienceAssignmentMaterialsBean> CREATOR = new Parcelable.Creator<ScienceAssignmentMaterialsBean>() {

		@Override
		public ScienceAssignmentMaterialsBean createFromParcel(Parcel in) {
			return new ScienceAssignmentMaterialsBean(in);
		}

		@Override
		public ScienceAssignmentMaterialsBean[] newArray(int size) {
			return new ScienceAssignmentMaterialsBean[size];
		}

	};

	private ScienceAssignmentMaterialsBean (Parcel in) {
		sazLanguageId = in.readString();
		razLanguageId = in.readString();
		language = in.readString();
		// The list is created empty first because readList appends into it, using the String class
		// loader.
		materialTypeIds = new ArrayList<String>();
		in.readList(materialTypeIds, String.class.getClassLoader());
	}

////// POPULATE COLLECTIONS FROM JSON ///////

	private void createMaterialTypeIdsObject (JSONArray jsonArray) throws OyoException.JsonException {
		try {
			materialTypeIds = new ArrayList<String>();

			for (int i = 0; i < jsonArray.length(); i++) {
				materialTypeIds.add(jsonArray.getString(i));
			}
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}



}
