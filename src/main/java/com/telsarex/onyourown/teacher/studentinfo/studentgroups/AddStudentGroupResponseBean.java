/*
 * Turns the backend's reply to adding a group into the newly added group and the teacher's full
 * group list, each as StudentGroupBean, and lets the result travel through an Android Parcel.
 * makeBean checks that the raw value is a JSONObject before the JSON constructor parses it. The
 * parcel writer and the private parcel constructor must handle the two fields in the same order.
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

public class AddStudentGroupResponseBean implements Parcelable {

	public StudentGroupBean createdGroupBean;
	public List<StudentGroupBean> updatedListOfTeacherGroups;

	public static final Creator<AddStudentGroupResponseBean> CREATOR = new Creator<AddStudentGroupResponseBean>() {
		@Override
		public AddStudentGroupResponseBean createFromParcel( Parcel in ) {
			return new AddStudentGroupResponseBean( in );
		}

		@Override
		public AddStudentGroupResponseBean[] newArray( int size ) {
			return new AddStudentGroupResponseBean[size];
		}
	};

	/**
	 * Any value that is not a JSONObject, null included, fails the instanceof test and is reported
	 * as a JsonException rather than a ClassCastException.
	 */
	public static AddStudentGroupResponseBean makeBean( Object jsonObject ) throws OyoException.JsonException {
		if ( !( jsonObject instanceof JSONObject ) ) {
			throw new OyoException.JsonException( "Not a JSONObject", jsonObject );
		}
		JSONObject json = (JSONObject) jsonObject;
		return new AddStudentGroupResponseBean( json );
	}

	/**
	 * Generate a bean from the returned response from the backend
	 */
	public AddStudentGroupResponseBean( JSONObject jsonObject ) throws OyoException.JsonException {
		try {
			// The list key is read first, so a reply that lacks it or holds a non-array there
			// fails before the added group is parsed. Any JSONException here is wrapped, including
			// one from a non-object array element. Errors from StudentGroupBean's own constructor
			// are already JsonException and pass through.
			JSONArray groupsArray = jsonObject.getJSONArray( "teacher_group_list" );
			createdGroupBean = new StudentGroupBean( jsonObject.getJSONObject( "group_added" ) );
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
		// The created group is written before the list, and the parcel constructor reads them in
		// this same order.
		dest.writeParcelable( createdGroupBean, 0 );
		dest.writeList( updatedListOfTeacherGroups );
	}

	private AddStudentGroupResponseBean( Parcel in ) {
		// create list then add the actual items
		createdGroupBean = in.readParcelable( StudentGroupBean.class.getClassLoader() );
		updatedListOfTeacherGroups = new ArrayList<>();
		// The StudentGroupBean class loader lets the parcel rebuild the list elements as that
		// type.
		in.readList( updatedListOfTeacherGroups, StudentGroupBean.class.getClassLoader() );
	}

	@Override
	public boolean equals( Object o ) {
		if ( this == o ) { return true; }
		if ( o == null || getClass() != o.getClass() ) { return false; }

		AddStudentGroupResponseBean that = (AddStudentGroupResponseBean) o;

		// Equality and hashCode depend only on the created group, which StudentGroupBean compares
		// by id, so two replies that added the same id are equal whatever their lists hold.
		return createdGroupBean.equals( that.createdGroupBean );
	}

	@Override
	public int hashCode() {
		return ( createdGroupBean != null ? createdGroupBean.hashCode() : 0 );
	}
}
