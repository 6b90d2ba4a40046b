package com.telsarex.onyourown.teacher.studentinfo.studentgroups;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.teacher.TeacherModeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A student group; equality follows the backend id, while the name is used for display and
 * sorting.
 */
public class StudentGroupBean implements Parcelable {

	public String groupName;
	public String id;

	public static final Creator<StudentGroupBean> CREATOR = new Creator<StudentGroupBean>() {
		@Override
		public StudentGroupBean createFromParcel( Parcel in ) {
			return new StudentGroupBean( in );
		}

		@Override
		public StudentGroupBean[] newArray( int size ) {
			return new StudentGroupBean[size];
		}
	};

	/**
	 * Generate a bean from the returned response from the backend
	 */
	public StudentGroupBean( JSONObject jsonObject ) throws OyoException.JsonException {
		try {
			// Both "id" and "name" must be present, or a JsonException is thrown.
			id = jsonObject.getString( "id" );
			groupName = jsonObject.getString( "name" );
		} catch ( JSONException e ) {
			throw new OyoException.JsonException( e );
		}
	}

	/**
	 * Copy constructor
	 */
	public StudentGroupBean( StudentGroupBean studentGroupBean ) {
		this.id = studentGroupBean.id;
		this.groupName = studentGroupBean.groupName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		// Order id then name must match the Parcel constructor.
		dest.writeString( id );
		dest.writeString( groupName );
	}

	private StudentGroupBean( Parcel in ) {
		id = in.readString();
		groupName = in.readString();
	}

	@Override
	public boolean equals( Object o ) {
		if ( this == o ) { return true; }
		if ( o == null || getClass() != o.getClass() ) { return false; }

		StudentGroupBean that = (StudentGroupBean) o;

		// Beans with the same id are equal even if their names differ.
		return id.equals( that.id );
	}

	@Override
	public int hashCode() {
		int result = ( id != null ? id.hashCode() : 0 );
		return result;
	}

	/**
	 * Null or a non-StudentGroupBean compares as 0. Names that match ignoring case once digits are
	 * removed, such as "Group 2" and "group 10", are ordered by the number extractIntFromString
	 * reads from each. All other names are ordered ignoring case once digits are removed.
	 */
	public int compareForListSorting( Object o ) {
		if (o ==null || !(o instanceof StudentGroupBean)) {
			return 0;
		}

		StudentGroupBean other = (StudentGroupBean)o;

		if (groupName.replaceAll("\\d","").equalsIgnoreCase( other.groupName.replaceAll("\\d", ""))) {
			// if the two group names are the same after removing digits, then compare based on the discarded digits
			return TeacherModeUtils.extractIntFromString(groupName) - TeacherModeUtils.extractIntFromString(other.groupName);
		} else {
			// letters don't match
			return groupName.replaceAll("\\d","").compareToIgnoreCase( other.groupName.replaceAll("\\d", "") );
		}
	}
}
