/*
 * Parses the backend's reply to editing a group into the teacher's updated group list and carries
 * it through an Android Parcel. makeBean checks the raw value's type, the JSON constructor builds
 * one StudentGroupBean per array element, and the parcel methods write and read that single list.
 */
package com.telsarex.onyourown.teacher.studentinfo.studentgroups;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditStudentGroupResponseBean implements Parcelable {

	public List<StudentGroupBean> updatedListOfTeacherGroups;

	public static final Creator<EditStudentGroupResponseBean> CREATOR = new Creator<EditStudentGroupResponseBean>() {
		@Override
		public EditStudentGroupResponseBean createFromParcel( Parcel in ) {
			return new EditStudentGroupResponseBean( in );
		}

		@Override
		public EditStudentGroupResponseBean[] newArray( int size ) {
			return new EditStudentGroupResponseBean[size];
		}
	};

	/**
	 * Null or any non-JSONObject value is reported as a JsonException instead of failing the cast.
	 */
	public static EditStudentGroupResponseBean makeBean( Object jsonObject ) throws OyoException.JsonException {
		if ( !( jsonObject instanceof JSONObject ) ) {
			throw new OyoException.JsonException( "Not a JSONObject", jsonObject );
		}
		JSONObject json = (JSONObject) jsonObject;
		return new EditStudentGroupResponseBean( json );
	}

	/**
	 * Generate a bean from the returned response from the backend
	 */
	public EditStudentGroupResponseBean( JSONObject jsonObject ) throws OyoException.JsonException {
		try {
			// A missing or non-array teacher_group_list, or a non-object element, raises a
			// JSONException that is wrapped below. An empty array gives an empty list.
			JSONArray groupsArray = jsonObject.getJSONArray( "teacher_group_list" );
			updatedListOfTeacherGroups = new ArrayList<>();
			for ( int i = 0; i < groupsArray.length(); i++ ) {
				updatedListOfTeacherGroups.add( new StudentGroupBean( groupsArray.getJSONObject( i ) ) );
			}
		} catch ( JSONException e ) {
			throw new OyoException.JsonException( e );
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeList( updatedListOfTeacherGroups );
	}

	private EditStudentGroupResponseBean( Parcel in ) {
		// create list then add the actual items
		updatedListOfTeacherGroups = new ArrayList<>();
		// The elements come back as StudentGroupBean through that class's loader.
		in.readList( updatedListOfTeacherGroups, StudentGroupBean.class.getClassLoader() );
	}

	@Override
	public boolean equals( Object o ) {
		if ( this == o ) { return true; }
		if ( o == null || getClass() != o.getClass() ) { return false; }

		EditStudentGroupResponseBean that = (EditStudentGroupResponseBean) o;

		// List equality compares elements in order with StudentGroupBean.equals, so only the
		// sequence of ids matters, not the names.
		return updatedListOfTeacherGroups.equals( that.updatedListOfTeacherGroups );
	}
}
