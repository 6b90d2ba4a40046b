package com.telsarex.onyourown.teacher;

import com.telsarex.onyourown.teacher.classchart.beans.CompletedRunningRecordBean;
import com.telsarex.onyourown.teacher.classchart.beans.EpisodeIconBean;
import com.telsarex.onyourown.teacher.classchart.beans.ReadingLevelIconBean;
import com.telsarex.onyourown.teacher.classchart.beans.StudentGroupBean;
import com.telsarex.onyourown.teacher.classchart.beans.StudentLookupBean;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordPassageListItemBean;

/**
 * Holds the callback interfaces that teacher-mode screens use to report a selection, toggle or
 * edit back to their host.
 */
public class TeacherModeInterfaces {
	public interface StudentSelectedInterface {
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
		 * onOff is the group's new toggle state. Edits are reported separately through
		 * onStudentGroupEdited.
		 */
		void onStudentGroupToggled(boolean onOff, StudentGroupBean studentGroupBean);
		void onStudentGroupEdited(StudentGroupBean studentGroupBean);
	}

	public interface StudentScienceAssignmentResourcesInterface {
		/**
		 * Each toggle reports its subject and resource as plain strings together with the new
		 * on/off state.
		 */
		void onResourceToggled(boolean onOff, String subject, String resource);
	}
}
