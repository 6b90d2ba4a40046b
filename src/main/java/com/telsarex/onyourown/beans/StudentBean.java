/*
 * Holds a student's profile, totals and activity options as parsed from the server, and parcels
 * them for passing between Android components. getStudentBean checks the input type, and the JSON
 * constructor fills the fields, handing activity_options to ActivityOptionBean.getList.
 * getActivityOptionByName later searches that list. The parcel layout is three strings, five ints,
 * the options list, then a one-element boolean array, read back in the same order.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentBean implements Parcelable {
	public String studentId;
	public String firstName;
	public String lastName;
	public int totalBooksRead;
	public int totalBooksHeard;
	public int totalQuizzesTaken;
	public int totalStarsEarned;
	public int availableStars;
	public List<ActivityOptionBean> activityOptions;
	public boolean animatePlanets;

	public static StudentBean getStudentBean(Object obj) throws OyoException.JsonException {
		if (!(obj instanceof JSONObject)) {
			throw new OyoException.JsonException("Not a JSONObject", obj);
		}
		return new StudentBean((JSONObject)obj);
	}

	/**
	 * Gets an ActivityOptionBean from the list of options by name.
	 * 
	 * If name is null or empty, not found, or the options array is null, returns null.
	 * 
	 * 
	 * @param activityName
	 * @return the ActivityOptionBean if found, or null otherwise
	 */
	public ActivityOptionBean getActivityOptionByName(String activityName) {
		// Returns null before looping when the list is null or the name is empty. Matching ignores
		// case and returns the first hit, so with options named Read and READ, a search for read
		// returns whichever comes first.
		if ((activityOptions == null) || OyoUtils.empty(activityName)) {
			return null;
		}

		for (ActivityOptionBean aob : activityOptions) {
			// Calling equalsIgnoreCase on the argument means an option whose name is null simply
			// fails to match instead of throwing.
			if (activityName.equalsIgnoreCase(aob.name)) {
				return aob;
			}
		}
		return null;
	}
	
	/**
	 * Constructor used to make creating instances from server JSON easier.
	 * 
	 * @param jsonStudent
	 */
	public StudentBean(JSONObject jsonStudent) throws OyoException.JsonException {
		try {
			// Without rk_student_id the bean keeps its defaults (null strings, zero totals, null
			// options) rather than failing. When the key exists, only rk_student_id and
			// activity_options are required; names and totals fall back to defaults, such as
			// (Name) for the first name.
			if (jsonStudent.has("rk_student_id")) {
				studentId = jsonStudent.getString("rk_student_id");
				firstName = jsonStudent.optString("first_name", "(Name)");
				lastName = jsonStudent.optString("last_name", "");
				totalBooksRead = jsonStudent.optInt("total_books_read", 0);
				totalBooksHeard = jsonStudent.optInt("total_books_heard", 0);
				totalQuizzesTaken = jsonStudent.optInt("total_quizzes_taken", 0);
				totalStarsEarned = jsonStudent.optInt("total_stars_earned", 0);
				availableStars = jsonStudent.optInt("available_stars", 0);
				activityOptions = ActivityOptionBean.getList(jsonStudent.getJSONArray("activity_options"));
				// A missing animate_planets key means true, whatever OyoUtils.optBoolean would
				// return for a missing key, which is why presence is checked first.
				if (!jsonStudent.has("animate_planets")) {
					animatePlanets = true;
				} else {
					animatePlanets = OyoUtils.optBoolean(jsonStudent, "animate_planets");
				}
			} // if there was really a student in here
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}
	
	/* --------------- Parcelable Interface Functions ----------------------*/
	public static final Parcelable.Creator<StudentBean> CREATOR = new Parcelable.Creator<StudentBean>() {
        public StudentBean createFromParcel(Parcel in) {
            return new StudentBean(in);
        }

        public StudentBean[] newArray(int size) {
            return new StudentBean[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(studentId);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeInt(totalBooksRead);
		dest.writeInt(totalBooksHeard);
		dest.writeInt(totalQuizzesTaken);
		dest.writeInt(totalStarsEarned);
		dest.writeInt(availableStars);
		dest.writeList(activityOptions);
		dest.writeBooleanArray(new boolean[] { animatePlanets });
	}
	
	private StudentBean(Parcel in) {
		studentId = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		totalBooksRead = in.readInt();
		totalBooksHeard = in.readInt();
		totalQuizzesTaken = in.readInt();
		totalStarsEarned = in.readInt();
		availableStars = in.readInt();
		// The list is created first because readList appends into an existing list, and the class
		// loader lets the Parcel rebuild the ActivityOptionBean entries.
		activityOptions = new ArrayList<ActivityOptionBean>();
		in.readList(activityOptions, ActivityOptionBean.class.getClassLoader());
		boolean[] tempBoolArray = new boolean[1];
		in.readBooleanArray(tempBoolArray);
		animatePlanets = tempBoolArray[0];
	}
	/* --------------- End Parcelable Interface Functions ----------------------*/

	public StudentBean() {
	}

}
