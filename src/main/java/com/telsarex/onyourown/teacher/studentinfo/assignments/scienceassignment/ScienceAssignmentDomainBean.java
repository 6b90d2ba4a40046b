/*
 * Holds one domain's name and its units parsed from JSON, and passes both through a Parcel. The
 * name is stored before the units are built because each ScienceAssignmentUnitBean is given the
 * domain name.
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

public class ScienceAssignmentDomainBean implements Parcelable {

	public String domain;
	public List<ScienceAssignmentUnitBean> unitList;

	/**
	 * Requires a string "domain" and an array "units"; a missing key or a non-object entry ends in
	 * OyoException.JsonException.
	 */
	public ScienceAssignmentDomainBean (JSONObject domainJson) throws OyoException.JsonException {

		try {
			this.domain = domainJson.getString("domain");

			createUnitListObject (domainJson.getJSONArray("units"));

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
		out.writeList(unitList);
	}

	public static final Parcelable.Creator<ScienceAssignmentDomainBean> CREATOR = new Parcelable.Creator<ScienceAssignmentDomainBean>() {

		@Override
		public ScienceAssignmentDomainBean createFromParcel(Parcel in) {
			return new ScienceAssignmentDomainBean(in);
		}

		@Override
		public ScienceAssignmentDomainBean[] newArray(int size) {
			return new ScienceAssignmentDomainBean[size];
		}

	};

	/**
	 * Reads the name, then fills a fresh list with units in the order writeToParcel wrote them.
	 */
	private ScienceAssignmentDomainBean (Parcel in) {
		domain = in.readString();
		unitList = new ArrayList<ScienceAssignmentUnitBean>();
		in.readList(unitList, ScienceAssignmentUnitBean.class.getClassLoader());
	}

////// POPULATE COLLECTIONS FROM JSON ///////

	private void createUnitListObject (JSONArray jsonArray) throws OyoException.JsonException {
		try {
			unitList = new ArrayList<ScienceAssignmentUnitBean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// Relies on domain having been set first in the constructor; each unit stores that
				// name.
				unitList.add(new ScienceAssignmentUnitBean(jsonArray.getJSONObject(i), domain));
			}
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

}
