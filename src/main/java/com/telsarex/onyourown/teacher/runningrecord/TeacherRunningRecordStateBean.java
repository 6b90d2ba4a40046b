/*
 * Holds the teacher's running-record session state: the selected student, the passage list and the
 * current assessment state. It is parcelled as three nested Parcelables in a fixed order. The
 * rubric fragment reaches the assessment state through the activity's teacher-mode state bean and
 * then getAssessmentStateBean, so the rubric scores set there live in this object.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown.teacher.classchart.beans.TeacherClassChartStudentBean;

public class TeacherRunningRecordStateBean implements Parcelable {


	private TeacherClassChartStudentBean selectedStudent;
	private RunningRecordPassageListBean passageListBean;
	private RunningRecordAssessmentStateBean assessmentStateBean;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Each nested bean is written with flags 0. writeParcelable accepts null, so any of the
		// three may still be unset when saved.
		parcel.writeParcelable(selectedStudent, 0);
		parcel.writeParcelable(passageListBean, 0);
		parcel.writeParcelable(assessmentStateBean, 0);
	}

	public static final Parcelable.Creator<TeacherRunningRecordStateBean> CREATOR = new Parcelable.Creator<TeacherRunningRecordStateBean>() {
		@Override
		public TeacherRunningRecordStateBean createFromParcel(Parcel parcel) {
			return new TeacherRunningRecordStateBean(parcel);
		}

		@Override
		public TeacherRunningRecordStateBean[] newArray(int i) {
			return new TeacherRunningRecordStateBean[i];
		}
	};

	/**
	 * Reads in the write order: student, passage list, then assessment state, each with its own
	 * class's loader.
	 */
	private TeacherRunningRecordStateBean(Parcel parcel) {
		selectedStudent = parcel.readParcelable(TeacherClassChartStudentBean.class.getClassLoader());
		passageListBean = parcel.readParcelable(RunningRecordPassageListBean.class.getClassLoader());
		assessmentStateBean = parcel.readParcelable(RunningRecordAssessmentStateBean.class.getClassLoader());
	}

	/**
	 * Starts with all three references null. Callers fill them through the setters before screens
	 * read them.
	 */
	public TeacherRunningRecordStateBean() {
		super();
	}

	/**
	 * May return null until setAssessmentStateBean is called. The rubric fragment reads it without
	 * a null check, so it has to be set before that screen is built.
	 */
	RunningRecordAssessmentStateBean getAssessmentStateBean() {
		return assessmentStateBean;
	}

	public void setAssessmentStateBean(RunningRecordAssessmentStateBean assessmentStateBean) {
		this.assessmentStateBean = assessmentStateBean;
	}

	RunningRecordPassageListBean getPassageListBean() {
		return passageListBean;
	}

	public void setPassageListBean(RunningRecordPassageListBean passageListBean) {
		this.passageListBean = passageListBean;
	}

	public TeacherClassChartStudentBean getSelectedStudent() {
		return selectedStudent;
	}

	public void setSelectedStudent(TeacherClassChartStudentBean student) {
		this.selectedStudent = student;
	}

}
