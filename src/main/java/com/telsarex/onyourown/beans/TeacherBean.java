package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A teacher in the list of recently used teachers.
 * 
 */
public class TeacherBean  implements Parcelable {
	public long lastUsedTime;
	public String firstName;
	public String lastName;
	public String userName;
	public String picUrl;
	
	/**
	 * Compares the last used date of two teachers for use 
	 * with Collections.sort(), most recently used first
	 */
	public final static Comparator<TeacherBean> TEACHER_COMPARATOR = new Comparator<TeacherBean>() {
		// Compares directly instead of subtracting, so large time gaps cannot overflow an int
		// result. Equal times give 0, and Collections.sort is stable, so ties keep their order.
		public int compare(TeacherBean o1, TeacherBean o2) {
			if (o1.lastUsedTime < o2.lastUsedTime) {
				return 1;
			}
			else if (o1.lastUsedTime == o2.lastUsedTime) {
				return 0;
			}
			else {
				return -1;
			}
		}		
	};
	
	public TeacherBean() {	
	}
	
	/**
	 * List.remove(Object) relies on equals, which this class does not override, so only that same
	 * instance is removed and not another entry with the same user name.
	 */
	public static void remove(List<TeacherBean> teachers, TeacherBean teacherToRemove) {
		if (teacherToRemove == null || OyoUtils.empty(teacherToRemove.userName) || teachers == null) {
			return;
		}
		teachers.remove(teacherToRemove);
	}
	
	/**
	 * Adds a teacher bean to a list.  Entries with the same user name
	 * and older entries beyond the first 19 kept are removed.
	 * 
	 * @param teachers
	 * @param newTeacher
	 */
	public static void add(List<TeacherBean> teachers, TeacherBean newTeacher) {
		if (newTeacher == null || OyoUtils.empty(newTeacher.userName) || teachers == null) {
			return;
		}
		
		// Sorting first makes the 19 kept entries the most recently used ones. With 25 entries and
		// no name match, the 6 oldest are dropped and the new teacher makes 20.
		Collections.sort(teachers, TEACHER_COMPARATOR);
		Iterator<TeacherBean> it = teachers.iterator();
		int count = 0;
		while (it.hasNext()) {
			TeacherBean tempTeacher = it.next();
			// Drops an earlier entry for the same user name and also prunes
			// any teachers beyond the limit.
			if (count > 18 || newTeacher.userName.equalsIgnoreCase(tempTeacher.userName)) {				
				it.remove();
			}
			else {
				count++;
			}
		}
		
		// Appended at the end regardless of lastUsedTime, and order is restored only by the next
		// sort.
		teachers.add(newTeacher);
	}

	
	/* --------------- Parcelable Interface Functions ----------------------*/
			
	public static final Parcelable.Creator<TeacherBean> CREATOR = new Parcelable.Creator<TeacherBean>() {
		public TeacherBean createFromParcel(Parcel in) {
			return new TeacherBean(in);
		}

		public TeacherBean[] newArray(int size) {
			return new TeacherBean[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(lastUsedTime);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(userName);
		dest.writeString(picUrl);
	}
	
	TeacherBean(Parcel in) {	 
		lastUsedTime = in.readLong();
		firstName = in.readString();
		lastName = in.readString();
		userName = in.readString();
		picUrl = in.readString();
	}
	/* --------------- End Parcelable Interface Functions ----------------------*/

}
