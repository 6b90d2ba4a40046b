/*
 * Holds a teacher parsed from JSON with fallback keys and carries it across a Parcel. The static
 * add and remove maintain a list of recently used teachers, matching teachers by user name while
 * ignoring case. add sorts the list with TEACHER_COMPARATOR before trimming it, so the order of
 * the caller's list changes.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telsarex.lazlibrary.data.LazJsonBean;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A teacher: the class chart's and a student's teacher, and an entry in the list of recently used
 * teachers that the sign-in's main screen shows.
 */
public class TeacherBean implements Parcelable, LazJsonBean {
	public long id;
	public long lastUsedTime;
	public String firstName;
	public String lastName;
	public String userName;
	public String picUrlSmall;
	public String picUrlBig;

	/**
	 * Most recently used first.
	 */
	public final static Comparator<TeacherBean> TEACHER_COMPARATOR = new Comparator<TeacherBean>() {
		public int compare(TeacherBean o1, TeacherBean o2) {
			// Swapping the arguments to Long.compare sorts lastUsedTime in descending order,
			// without the overflow that a subtraction could hit.
			return Long.compare(o2.lastUsedTime, o1.lastUsedTime);
		}
	};

	public TeacherBean() {
	}

	public TeacherBean(long id, String firstName, String lastName, String userName, String picUrlSmall) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.userName = userName;
		this.picUrlSmall = picUrlSmall;
	}

	public String getDisplayName() {
		return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
	}

	@Override
	public void populateFromJson(JSONObject json, Object... args) {
		// Each field has a fallback key: id uses member_id and then 0, the user name uses
		// username, and the small picture uses pic_url.
		id = json.optLong("id", json.optLong("member_id", 0));
		firstName = json.optString("first_name", null);
		lastName = json.optString("last_name", null);
		userName = json.optString("user_name", json.optString("username", null));
		picUrlSmall = json.optString("pic_url_small", json.optString("pic_url", null));
		// Without pic_url_big, the big picture reuses the small picture's URL.
		picUrlBig = json.optString("pic_url_big", picUrlSmall);
	}

	public static void remove(List<TeacherBean> teachers, TeacherBean teacherToRemove) {
		// Does nothing for a missing list or for a teacher with no user name.
		if (teacherToRemove == null || TextUtils.isEmpty(teacherToRemove.userName) || teachers == null) {
			return;
		}
		Iterator<TeacherBean> it = teachers.iterator();
		while (it.hasNext()) {
			TeacherBean tempTeacher = it.next();
			// Matching ignores case, so removing "MsGray" also removes "msgray".
			if (tempTeacher != null && teacherToRemove.userName.equalsIgnoreCase(tempTeacher.userName)) {
				it.remove();
			}
		}
	}

	/**
	 * Adds a teacher to the list: an entry with the same user name and entries beyond the 19 most
	 * recent are dropped first.
	 */
	public static void add(List<TeacherBean> teachers, TeacherBean newTeacher) {
		if (newTeacher == null || TextUtils.isEmpty(newTeacher.userName) || teachers == null) {
			return;
		}
		Collections.sort(teachers, TEACHER_COMPARATOR);
		Iterator<TeacherBean> it = teachers.iterator();
		int count = 0;
		while (it.hasNext()) {
			TeacherBean tempTeacher = it.next();
			// The check count > 18 keeps the first 19 entries that don't match. For example, 25
			// other teachers plus one match leave 19 kept with the match removed, and the append
			// then makes 20.
			if (count > 18 || newTeacher.userName.equalsIgnoreCase(tempTeacher.userName)) {
				it.remove();
			} else {
				count++;
			}
		}
		// The new teacher is appended at the end, not placed by lastUsedTime; the sort in the next
		// add puts it in order.
		teachers.add(newTeacher);
	}

	public static final Parcelable.Creator<TeacherBean> CREATOR = new Parcelable.Creator<TeacherBean>() {
		public TeacherBean createFromParcel(Parcel in) {
			return new TeacherBean(in);
		}

		public TeacherBean[] newArray(int size) {
			return new TeacherBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(lastUsedTime);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(userName);
		dest.writeString(picUrlSmall);
		dest.writeString(picUrlBig);
	}

	/**
	 * Same order as writeToParcel: the two longs, then the five strings.
	 */
	protected TeacherBean(Parcel in) {
		id = in.readLong();
		lastUsedTime = in.readLong();
		firstName = in.readString();
		lastName = in.readString();
		userName = in.readString();
		picUrlSmall = in.readString();
		picUrlBig = in.readString();
	}
}
