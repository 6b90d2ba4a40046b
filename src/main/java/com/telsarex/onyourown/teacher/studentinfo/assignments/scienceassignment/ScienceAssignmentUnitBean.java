/*
 * Holds one unit of a domain: its name, id, stage, the owning domain's name and the materials
 * offered for it. It is parsed from JSON and carried through a Parcel. ScienceAssignmentDomainBean
 * builds these and passes its own name, and ScienceAssignmentBean searches them by id or by name
 * and stage.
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

public class ScienceAssignmentUnitBean implements Parcelable {

	public String domain;
	public String unit;
	public String id;
	public String stage;
	public List<ScienceAssignmentMaterialsBean> materials;

	/**
	 * The domain argument is stored as given, while unit, id, stage and materials come from the
	 * JSON and are all required.
	 */
	public ScienceAssignmentUnitBean (JSONObject unitJson, String domain) throws OyoException.JsonException {

		try {
			this.domain = domain;
			unit = unitJson.getString("unit");
			id = unitJson.getString("id");
			stage = unitJson.getString("stage");

			JSONArray materialsArray = unitJson.getJSONArray("materials");

			// Both the inner and the outer catch turn JSONException into
			// OyoException.JsonException, so a bad material entry and a missing unit key surface
			// the same way.
			try {
				materials = new ArrayList<ScienceAssignmentMaterialsBean>();
				for (int i = 0; i < materialsArray.length(); i++) {
					materials.add(new ScienceAssignmentMaterialsBean(materialsArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				throw new OyoException.JsonException(e);
			}
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}

	}

////// PARCELABLE INTERFACE ///////

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(domain);
		out.writeString(unit);
		out.writeString(id);
		out.writeString(stage);
		out.writeList(materials);
	}

	public static final Parcelable.Creator<ScienceAssignmentUnitBean> CREATOR = new Parcelable.Creator<ScienceAssignmentUnitBean>() {

		@Override
		public ScienceAssignmentUnitBean createFromParcel(Parcel in) {
			return new ScienceAssignmentUnitBean(in);
		}

		@Override
		public ScienceAssignmentUnitBean[] newArray(int size) {
			return new ScienceAssignmentUnitBean[size];
		}

	};

	/**
	 * The field order must match writeToParcel: four strings, then the materials list.
	 */
	private ScienceAssignmentUnitBean(Parcel in) {
		domain = in.readString();
		unit = in.readString();
		id = in.readString();
		stage = in.readString();
		materials = new ArrayList<ScienceAssignmentMaterialsBean>();
		in.readList(materials, ScienceAssignmentMaterialsBean.class.getClassLoader());
	}

}
