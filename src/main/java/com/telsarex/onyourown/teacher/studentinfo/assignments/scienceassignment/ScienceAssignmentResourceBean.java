/*
 * Pairs a material-type id with its resource string, both taken from one string-valued entry of
 * the material_types object, and passes the pair through a Parcel.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

public class ScienceAssignmentResourceBean implements Parcelable {

	public String id;
	public String resource;

	/**
	 * Stores both values as given, with no check for null or empty strings.
	 */
	public ScienceAssignmentResourceBean (String id, String resource) throws OyoException.JsonException {
		this.id = id;
		this.resource = resource;
	}

////// PARCELABLE INTERFACE ///////

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(resource);
	}

	public static final Parcelable.Creator<ScienceAssignmentResourceBean> CREATOR = new Parcelable.Creator<ScienceAssignmentResourceBean>() {

		@Override
		public ScienceAssignmentResourceBean createFromParcel(Parcel in) {
			return new ScienceAssignmentResourceBean(in);
		}

		@Override
		public ScienceAssignmentResourceBean[] newArray(int size) {
			return new ScienceAssignmentResourceBean[size];
		}

	};

	/**
	 * Reads id and then resource, matching the write order in writeToParcel; swapping either side
	 * would exchange the two values.
	 */
	private ScienceAssignmentResourceBean (Parcel in) {
		id = in.readString();
		resource = in.readString();
	}

}
