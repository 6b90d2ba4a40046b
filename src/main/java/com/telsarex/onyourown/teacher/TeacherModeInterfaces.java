/*
 * Groups the callback interfaces that teacher-mode screens use to report a user's pick or toggle
 * back to whoever hosts them. These cover a selected student, assignment, running record, passage,
 * lookup result, student group or science resource. Each interface has a single method except the
 * student-group one, which reports both a toggle and an edit.
 */
package com.telsarex.onyourown.teacher;

import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.addstudent.StudentLookupBean;
import com.telsarex.onyourown.teacher.runningrecord.passageselection.RunningRecordPassageListItemBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.headsproutassignment.EpisodeIconBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment.ReadingLevelIconBean;
import com.telsarex.onyourown.teacher.studentinfo.runningrecords.CompletedRunningRecordBean;
import com.telsarex.onyourown.teacher.studentinfo.studentgroups.StudentGroupBean;

public class TeacherModeInterfaces {
	public interface StudentSelectedInterface {
		/**
		 * Unlike the other callbacks, this one returns a boolean, so the receiver can tell the
		 * caller whether it acted on the selection.
		 */
		boolean onStudentSelected(TeacherClassChartStudentBean student);
	}

	public interface HeadsproutAssignmentSelectedInterface {
		void onHeadsproutAssignmentSelected(EpisodeIconBean episodeIconBean);
	}

	public interface ReadingAssignmentSelectedInterface {
		void onReadingAssignmentSelected(ReadingLevelIconBean readingLevelIconBean);
	}

	public interface ReviewedRunningRecordInterface {
		void onRunningRecordSelected(CompletedRunningRecordBean completedRunningRecordBean);
	}

	public interface PassageSelectedInterface {
		void onPassageSelected(RunningRecordPassageListItemBean passage);
	}

	public interface StudentLookupInterface {
		void onStudentSelected(StudentLookupBean studentLookupBean);
	}

	public interface StudentGroupInterface {
		/**
		 * onOff carries the group's new toggle state.
		 */
		void onStudentGroupToggled(boolean onOff, StudentGroupBean studentGroupBean);
		void onStudentGroupEdited(StudentGroupBean studentGroupBean);
	}

	public interface StudentScienceAssignmentResourcesInterface {
		/**
		 * subject and resource together name the resource that was switched, and onOff is its new
		 * state.
		 */
		void onResourceToggled(boolean onOff, String subject, String resource);
	}
}
