/*
 * Turns one student entry of the teacher's class chart JSON into display names, login and password
 * details, per-student action permissions with their option beans, and the student's homeroom
 * teacher, shared teachers and groups. getList and makeStudentBean unwrap the "student_info"
 * object from each response entry and pass it to the JSON constructor, which reads the raw names
 * first and then derives fullName, displayName and the name flags from them. The bean crosses
 * Parcel boundaries through writeToParcel and the private Parcel constructor, which must keep the
 * same order. compareForListSorting orders students by display name, while equality and hash code
 * use studentId only.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.teacher.TeacherModeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data bean for student data shown in the teacher's class chart
 */
public class TeacherClassChartStudentBean implements Parcelable {
	public String					studentId;
	public String					screenName;
	public String					firstName;
	public String					lastName;

	/**
	 * The JSON constructor sets fullName to firstName, a space and lastName, and sets displayName
	 * to either fullName or screenName depending on hasClassChartName.
	 */
	public String					fullName;
	public String					displayName;
	public String					classChartIcon;
	public String					passwordText;
	public String					passwordIcon1;
	public String					passwordIcon2;
	public String					passwordOption;
	private String					studentAccountId;
	private String					readingAccountId;
	/**
	 * Set to -1 when the JSON has no "available_stars" value.
	 */
	public int						starsAvailable;
	public ReadingLevelIconBean		readingLevel;
	public EpisodeIconBean			headsproutEpisode;
	public ScienceActionOptionBean	scienceActionOption;

	public ReadingAssignmentBean	readingAssignmentBean;
	public HeadsproutAssignmentBean	headsproutAssignmentBean;
	public ScienceAssignmentBean	scienceAssignmentBean;

	public SharedTeacherBean		homeroomTeacher;
	public List<SharedTeacherBean>	sharedTeacherList;
	public List<StudentGroupBean>	studentGroupList;

	public boolean					hasClassChartName;	// student has a class chart name distinct from the screen name
	private boolean					hasSameName;		// screen name equals first name and last name is empty

	public boolean					canStartRunningRecord;
	public boolean					canReviewRunningRecord;

	public boolean					canUpdateReadingLevel;
	public boolean					canUpdateHeadsproutEpisode;
	public boolean					canUpdateScienceAssignment;

	public boolean					hasRecentlyLoggedIn;
	public boolean					canSendTeacherMessage;

	/**
	 * Accepts only a JSONArray, and an empty array gives an empty list. Entries whose
	 * "student_info" is absent or null are skipped. An entry that is not an object, or a
	 * student_info that fails to parse, aborts the whole list with OyoException.JsonException.
	 */
	public static ArrayList<TeacherClassChartStudentBean> getList(Object objIn) throws OyoException.JsonException {
		ArrayList<TeacherClassChartStudentBean> students = new ArrayList<TeacherClassChartStudentBean>();

		try {
			if (objIn instanceof JSONArray) {
				for (int idx = 0; idx < ((JSONArray) objIn).length(); idx++) {
					if (((JSONArray) objIn).getJSONObject(idx).has("student_info")
							&& !((JSONArray) objIn).getJSONObject(idx).isNull("student_info")) {
						students.add(new TeacherClassChartStudentBean(((JSONArray) objIn).getJSONObject(idx)
								.getJSONObject("student_info")));
					}
				}
			} else {
				throw new OyoException.JsonException("Not a JSONArray", objIn);
			}
		} catch (JSONException ex) {
			throw new OyoException.JsonException(ex);
		}

		return students;
	}

	/**
	 * Expects a single response object that wraps "student_info". Unlike getList, a missing or
	 * null student_info is an error here and is not skipped.
	 */
	public static TeacherClassChartStudentBean makeStudentBean(Object objIn) throws OyoException.JsonException {
		try {
			if (objIn instanceof JSONObject) {
				JSONObject student = (JSONObject) objIn;
				return new TeacherClassChartStudentBean(student.getJSONObject("student_info"));
			} else {
				throw new OyoException.JsonException("Not a JSONObject", objIn);
			}
		} catch (JSONException ex) {
			throw new OyoException.JsonException(ex);
		}
	}

	/**
	 * The keys rk_student_id, screen_name, first_name, last_name, login_icon, homeroom_teacher,
	 * shared_teacher_list and student_group_list are required, and a missing one throws. Every
	 * other key falls back to a default.
	 */
	public TeacherClassChartStudentBean(JSONObject jsonObjectIn) throws OyoException.JsonException {
		try {
			studentId = jsonObjectIn.getString("rk_student_id");
			screenName = jsonObjectIn.getString("screen_name");
			firstName = jsonObjectIn.getString("first_name");
			lastName = jsonObjectIn.getString("last_name");
			// With an empty last name the result keeps a trailing space: "Ann" and "" give "Ann ".
			fullName = firstName + " " + lastName;
			classChartIcon = jsonObjectIn.getString("login_icon");
			// A missing or JSON-null password value becomes "", so after JSON parsing these three
			// fields are never null.
			passwordText = jsonObjectIn.isNull("password_text") ? "" : jsonObjectIn.getString("password_text");
			passwordIcon1 = jsonObjectIn.isNull("password_icon1") ? "" : jsonObjectIn.getString("password_icon1");
			passwordIcon2 = jsonObjectIn.isNull("password_icon2") ? "" : jsonObjectIn.getString("password_icon2");
			passwordOption = jsonObjectIn.optString("password_option");
			starsAvailable = jsonObjectIn.optInt("available_stars", -1);
			// The explicit null fallback makes these fields null, not empty, when the key is
			// absent.
			studentAccountId = jsonObjectIn.optString("student_account_id", null);
			readingAccountId = jsonObjectIn.optString("reading_account_id", null);
			JSONObject actionOptionsJson = jsonObjectIn.optJSONObject("action_options");
			// Without action_options every permission flag keeps its default of false, and
			// readingLevel, headsproutEpisode and scienceActionOption stay null.
			if (null != actionOptionsJson) {
				canStartRunningRecord = actionOptionsJson.has("allow_running_record")
						&& !actionOptionsJson.isNull("allow_running_record");
				canReviewRunningRecord = actionOptionsJson.has("allow_running_record")
						&& !actionOptionsJson.isNull("allow_running_record");
				canUpdateReadingLevel = actionOptionsJson.has("reading_level")
						&& !actionOptionsJson.isNull("reading_level");
				canUpdateHeadsproutEpisode = actionOptionsJson.has("headsprout_episode")
						&& !actionOptionsJson.isNull("headsprout_episode");
				// Only the key's presence counts here, so a JSON-null "science_assignment" still
				// sets the flag.
				canUpdateScienceAssignment = actionOptionsJson.has("science_assignment");
				// This needs a non-null "allow_teacher_messages" object whose "active" value is
				// true. The && chain stops before getJSONObject when the key is absent or null. A
				// value that is not an object, or one that lacks "active", throws and fails the
				// whole bean.
				canSendTeacherMessage = actionOptionsJson.has("allow_teacher_messages")
						&& !actionOptionsJson.isNull("allow_teacher_messages")
						&& actionOptionsJson.getJSONObject("allow_teacher_messages").getBoolean("active");
			}
			// The flag checks above guarantee the key exists and is not null, so getJSONObject
			// fails only when the value is not an object.
			if (null != actionOptionsJson && canUpdateReadingLevel) {
				JSONObject readingLevelJson = actionOptionsJson.getJSONObject("reading_level");
				readingLevel = new ReadingLevelIconBean(readingLevelJson);
			}
			if (null != actionOptionsJson && canUpdateHeadsproutEpisode) {
				JSONObject episodeJson = actionOptionsJson.getJSONObject("headsprout_episode");
				headsproutEpisode = new EpisodeIconBean(episodeJson);
			}
			// optJSONObject returns null for a JSON null or a non-object value, and that null is
			// passed to ScienceActionOptionBean unchanged.
			if (null != actionOptionsJson && canUpdateScienceAssignment) {
				JSONObject scienceJson = actionOptionsJson.optJSONObject("science_assignment");
				scienceActionOption = new ScienceActionOptionBean(scienceJson);
			}

			// A class chart name exists when neither name is empty per OyoUtils.empty, or when
			// only the first name is set and differs case-sensitively from the screen name. For
			// example, first "Ann", last "" and screen "Ann" give false, so displayName is "Ann".
			// With screen "annie" the result is true, and displayName becomes "Ann " with the
			// trailing space from fullName.
			hasClassChartName = (!OyoUtils.empty(firstName) && !OyoUtils.empty(lastName)) ||
					(!OyoUtils.empty(firstName) && !firstName.equals(screenName));
			// Unlike the check above, this comparison ignores case: screen "ANN", first "Ann" and
			// last "" give true.
			hasSameName = screenName.equalsIgnoreCase(firstName) && OyoUtils.empty(lastName);
			displayName = hasClassChartName ? fullName : screenName;
			// homeroom_teacher must be an object and both lists must be arrays. An empty array
			// leaves an empty list, not null.
			homeroomTeacher = new SharedTeacherBean(jsonObjectIn.getJSONObject("homeroom_teacher"));
			sharedTeacherList = new ArrayList<SharedTeacherBean>();
			JSONArray sharedTeacherListJson = jsonObjectIn.getJSONArray("shared_teacher_list");
			if (0 < sharedTeacherListJson.length()) {
				for (int idx = 0; idx < sharedTeacherListJson.length(); idx++) {
					sharedTeacherList.add(new SharedTeacherBean(sharedTeacherListJson.getJSONObject(idx)));
				}
			}
			studentGroupList = new ArrayList<StudentGroupBean>();
			JSONArray studentGroupListJson = jsonObjectIn.getJSONArray("student_group_list");
			if (0 < studentGroupListJson.length()) {
				for (int idx = 0; idx < studentGroupListJson.length(); idx++) {
					studentGroupList.add(new StudentGroupBean(studentGroupListJson.getJSONObject(idx)));
				}
			}
		} catch (JSONException ex) {
			throw new OyoException.JsonException(ex);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order is strings, then the int, then the nested beans, then the lists and finally
		// the flag array. The Parcel constructor reads in exactly this order, so any change here
		// must be mirrored there.
		out.writeString(studentId);
		out.writeString(screenName);
		out.writeString(firstName);
		out.writeString(lastName);
		out.writeString(fullName);
		out.writeString(displayName);
		out.writeString(classChartIcon);
		out.writeString(passwordText);
		out.writeString(passwordIcon1);
		out.writeString(passwordIcon2);
		out.writeString(passwordOption);
		out.writeString(studentAccountId);
		out.writeString(readingAccountId);
		out.writeInt(starsAvailable);

		// writeParcelable records a null marker for a null bean, so optional beans such as
		// readingLevel come back as null.
		out.writeParcelable(readingLevel, 0);
		out.writeParcelable(headsproutEpisode, 0);
		out.writeParcelable(scienceActionOption, 0);
		out.writeParcelable(readingAssignmentBean, 0);
		out.writeParcelable(headsproutAssignmentBean, 0);
		out.writeParcelable(scienceAssignmentBean, 0);

		out.writeParcelable(homeroomTeacher, 0);
		// writeList stores each element with its class name, and the reader rebuilds the elements
		// using the SharedTeacherBean and StudentGroupBean class loaders.
		out.writeList(sharedTeacherList);
		out.writeList(studentGroupList);

		// The eight flags keep this index order, which the Parcel constructor reads back by the
		// same indexes.
		boolean[] bools = new boolean[8];
		bools[0] = hasClassChartName;
		bools[1] = hasSameName;
		bools[2] = canStartRunningRecord;
		bools[3] = canReviewRunningRecord;
		bools[4] = canUpdateReadingLevel;
		bools[5] = canUpdateHeadsproutEpisode;
		bools[6] = canUpdateScienceAssignment;
		bools[7] = canSendTeacherMessage;
		out.writeBooleanArray(bools);
	}

	public static final Parcelable.Creator<TeacherClassChartStudentBean> CREATOR
			= new Parcelable.Creator<TeacherClassChartStudentBean>() {
		public TeacherClassChartStudentBean createFromParcel(Parcel in) {
			return new TeacherClassChartStudentBean(in);
		}

		public TeacherClassChartStudentBean[] newArray(int size) {
			return new TeacherClassChartStudentBean[size];
		}
	};

	private TeacherClassChartStudentBean(Parcel in) {
		studentId = in.readString();
		screenName = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		fullName = in.readString();
		displayName = in.readString();
		classChartIcon = in.readString();
		passwordText = in.readString();
		passwordIcon1 = in.readString();
		passwordIcon2 = in.readString();
		passwordOption = in.readString();
		studentAccountId = in.readString();
		readingAccountId = in.readString();
		starsAvailable = in.readInt();

		// Each optional bean is read with its own class's loader so its creator can be found, and
		// a null written earlier comes back as null.
		readingLevel = in.readParcelable(ReadingLevelIconBean.class.getClassLoader());
		headsproutEpisode = in.readParcelable(EpisodeIconBean.class.getClassLoader());
		scienceActionOption = in.readParcelable(ScienceActionOptionBean.class.getClassLoader());
		readingAssignmentBean = in.readParcelable(ReadingAssignmentBean.class.getClassLoader());
		headsproutAssignmentBean = in.readParcelable(HeadsproutAssignmentBean.class.getClassLoader());
		scienceAssignmentBean = in.readParcelable(ScienceAssignmentBean.class.getClassLoader());

		homeroomTeacher = in.readParcelable(SharedTeacherBean.class.getClassLoader());
		// readList appends to an existing list, so each list is created empty before it is read.
		sharedTeacherList = new ArrayList<SharedTeacherBean>();
		in.readList(sharedTeacherList, SharedTeacherBean.class.getClassLoader());
		studentGroupList = new ArrayList<StudentGroupBean>();
		in.readList(studentGroupList, StudentGroupBean.class.getClassLoader());

		boolean[] bools = new boolean[8];
		in.readBooleanArray(bools);
		hasClassChartName = bools[0];
		hasSameName = bools[1];
		canStartRunningRecord = bools[2];
		canReviewRunningRecord = bools[3];
		canUpdateReadingLevel = bools[4];
		canUpdateHeadsproutEpisode = bools[5];
		canUpdateScienceAssignment = bools[6];
		canSendTeacherMessage = bools[7];
	}

	/**
	 * Returns 0 for null or for any object that is not a TeacherClassChartStudentBean. Otherwise
	 * it returns a negative, zero or positive value in the manner of compareTo.
	 */
	public int compareForListSorting(Object objIn) {
		int retVal = 0;

		if (null != objIn && (objIn instanceof TeacherClassChartStudentBean)) {
			TeacherClassChartStudentBean other = (TeacherClassChartStudentBean) objIn;

			// Removing every digit gives "James 1" and "James 10" the same key, "James ", and the
			// keys are then compared ignoring case.
			String thisDisplayNameWithoutDigits = this.displayName.replaceAll("\\d", "");
			String otherDisplayNameWithoutDigits = other.displayName.replaceAll("\\d", "");

			// If two display names are same without digits (Eg: James 1, James 2 ... etc ) then
			// sort it by extracting digits from string provides sort according as to students digits

			if (thisDisplayNameWithoutDigits.equalsIgnoreCase(otherDisplayNameWithoutDigits)) {
				// Both numbers come from the full display names, and their difference decides the
				// order of the pair.
				int digitsValueWithScreenNameString = TeacherModeUtils.extractIntFromString(this.displayName);
				int digitsValueWithOtherScreenNameString = TeacherModeUtils.extractIntFromString(other.displayName);
				retVal = (digitsValueWithScreenNameString - digitsValueWithOtherScreenNameString);
			} else {
				// When the stems differ, the full names, digits included, are compared ignoring
				// case, so "Ann" sorts before "bob".
				retVal = this.displayName.compareToIgnoreCase(other.displayName);
			}
		}

		return retVal;
	}

	@Override
	public boolean equals(Object objIn) {
		boolean equal = false;

		if (null != objIn && (objIn instanceof TeacherClassChartStudentBean)) {
			TeacherClassChartStudentBean another = (TeacherClassChartStudentBean) objIn;
			// Only studentId matters, and a null or non-bean argument gives false. Because
			// instanceof is used, a subclass instance with the same id also counts as equal.
			equal = this.studentId.equals(another.studentId);
		}

		return equal;
	}

	@Override
	public int hashCode() {
		int result = 1;

		final int primeNumber = 31;
		// The hash uses only studentId, the same field equals uses, so equal beans hash alike. A
		// null id contributes 0, which gives a hash of 31.
		result = primeNumber * result + ((studentId == null) ? 0 : studentId.hashCode());

		return result;
	}
}
