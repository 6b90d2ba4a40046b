/*
 * Holds the teacher's running-record session state: the selected student, the passage list and the
 * assessment state. Each is set and read through plain accessors, and all three travel across
 * parcels as a unit. None of them is required, and a new instance starts with all three null.
 */
package com.telsarex.onyourown.teacher.runningrecord.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentStateBean;
import com.telsarex.onyourown.teacher.runningrecord.passageselection.RunningRecordPassageListBean;

public class TeacherRunningRecordStateBean implements Parcelable {
	public static final Parcelable.Creator<TeacherRunningRecordStateBean> CREATOR = new Parcelable.Creator<TeacherRunningRecordStateBean>() {
		public TeacherRunningRecordStateBean createFromParcel(Parcel in) {
			return new TeacherRunningRecordStateBean(in);
		}

		public TeacherRunningRecordStateBean[] newArray(int size) {
			return new TeacherRunningRecordStateBean[size];
		}
	};
	private TeacherClassChartStudentBean selectedStudent;
	private RunningRecordPassageListBean passageListBean;
	private RunningRecordAssessmentStateBean assessmentStateBean;

	/**
	 * Callers use this to create an empty state and fill it with the setters, since the Parcel
	 * constructor is private.
	 */
	public TeacherRunningRecordStateBean() {
	}

	public RunningRecordAssessmentStateBean getAssessmentStateBean() {
		return assessmentStateBean;
	}

	public void setAssessmentStateBean(RunningRecordAssessmentStateBean assessmentStateBean) {
		this.assessmentStateBean = assessmentStateBean;
	}

	public RunningRecordPassageListBean getPassageListBean() {
		return passageListBean;
	}

	public void setPassageListBean(RunningRecordPassageListBean passageListBean) {
		this.passageListBean = passageListBean;
	}

	public TeacherClassChartStudentBean getSelectedStudent() {
		return selectedStudent;
	}

	public void setSelectedStudent(TeacherClassChartStudentBean selectedStudent) {
		this.selectedStudent = selectedStudent;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the three beans in a fixed order that the private Parcel constructor reads back in
	 * the same order. writeParcelable also records null, so unset fields come back as null.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeParcelable(selectedStudent, 0);
		parcel.writeParcelable(passageListBean, 0);
		parcel.writeParcelable(assessmentStateBean, 0);
	}

	/**
	 * Each bean is read with its own class's loader so the platform can find that class's CREATOR.
	 */
	private TeacherRunningRecordStateBean(Parcel in) {
		selectedStudent = in.readParcelable(TeacherClassChartStudentBean.class.getClassLoader());
		passageListBean = in.readParcelable(RunningRecordPassageListBean.class.getClassLoader());
		assessmentStateBean = in.readParcelable(RunningRecordAssessmentStateBean.class.getClassLoader());
	}
}
