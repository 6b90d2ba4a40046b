/*
 * Maps a requested bean class to the static factory that parses JSON for it, so a caller can name
 * a result type and get back a parsed object. Dispatch is a chain of identity checks on the Class
 * object, tried from top to bottom. The first match hands the raw JSON value to its factory
 * unchanged.
 */
package com.telsarex.onyourown.beans;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown.student.headsprout.StudentHeadsproutAssignmentBean;
import com.telsarex.onyourown._legacy.beans.NotesBean;
import com.telsarex.onyourown._legacy.beans.NotesSaveStatusBean;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.addstudent.AddStudentResponseBean;
import com.telsarex.onyourown.teacher.classchart.beans.SimpleResponseBean;
import com.telsarex.onyourown.teacher.studentinfo.ToggleStudentInfoBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.headsproutassignment.HeadsproutAssignmentBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment.ReadingAssignmentBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment.ScienceAssignmentBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.WritingAssignmentBean;
import com.telsarex.onyourown.teacher.studentinfo.classroom.StudentClassroomDataListBean;
import com.telsarex.onyourown.teacher.studentinfo.parentaccess.GuardianBean;
import com.telsarex.onyourown.teacher.studentinfo.parentaccess.GuardianListBean;
import com.telsarex.onyourown.teacher.studentinfo.readingroom.BookroomCollectionLanguageInfoListBean;
import com.telsarex.onyourown.teacher.studentinfo.readingroom.BookroomCollectionLanguageListBean;
import com.telsarex.onyourown.teacher.studentinfo.runningrecords.CompletedRunningRecordListBean;
import com.telsarex.onyourown.teacher.studentinfo.sendmessage.TeacherMessageListBean;
import com.telsarex.onyourown.teacher.studentinfo.studentgroups.AddStudentGroupResponseBean;
import com.telsarex.onyourown.teacher.studentinfo.studentgroups.EditStudentGroupResponseBean;
import com.telsarex.onyourown.teacher.studentinfo.studentincentives.StudentIncentivesListBean;
import com.telsarex.onyourown.teacher.studentinfo.studentportal.StudentInterfaceDataListBean;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentInfoBean;
import com.telsarex.onyourown.teacher.runningrecord.beans.RunningRecordUploadResponseBean;
import com.telsarex.onyourown.teacher.runningrecord.passageselection.RunningRecordPassageListBean;

public class BeanConstructor {

	/**
	 * Parses JSON data into the bean type given by the class; returns null for unknown types.
	 */
	public static Object parseJsonToObject(Class<?> beanClass, Object jsonString) throws JsonException {
		// The checks use ==, so only the exact class matches; a subclass of a listed bean falls
		// through to null. The jsonString argument is an Object passed as is, and each factory
		// decides which input types it accepts.
		if (beanClass == StatusBean.class) return StatusBean.getStatusBean(jsonString);
		// No exception is caught here, so any JsonException from a factory propagates to the
		// caller unchanged.
		if (beanClass == UploadResponseBean.class) return UploadResponseBean.getUploadResponseBean(jsonString);
		if (beanClass == LevelBean.class) return LevelBean.getLevelBean(jsonString);
		if (beanClass == ClassChartBean.class) return ClassChartBean.getClassChartBean(jsonString);
		if (beanClass == StudentBean.class) return StudentBean.getStudentBean(jsonString);
		// Callers must cast the Object result to whatever the matching factory returns, not simply
		// to beanClass.
		if (beanClass == ReadListenResultsBean.class) return ReadListenResultsBean.getStatusBean(jsonString);
		if (beanClass == ListenBookBean.class) return ListenBookBean.getMap(jsonString);
		if (beanClass == QuizResultsBean.class) return QuizResultsBean.getStatusBean(jsonString);
		if (beanClass == QuestionBean.class) return QuestionBean.getList(jsonString);
		if (beanClass == MessagesBean.class) return MessagesBean.getMessagesBean(jsonString);
		// Factory names vary (getXBean, makeBean, getBean, getStatusBean, getList, getMap), so
		// each line must call the right static method for its own class.
		if (beanClass == StudentHeadsproutAssignmentBean.class) return StudentHeadsproutAssignmentBean.getAssignmentBean(jsonString);
		if (beanClass == NotesBean.class) return NotesBean.getNotesBean(jsonString);
		if (beanClass == NotesSaveStatusBean.class) return NotesSaveStatusBean.getStatusBean(jsonString);
		// Beans from the student, legacy and teacher packages are also dispatched here, so adding
		// a new bean type takes an import and one line here, or the request yields null.
		if (beanClass == TeacherClassChartStudentBean.class) return TeacherClassChartStudentBean.makeStudentBean(jsonString);
		if (beanClass == AddStudentResponseBean.class) return AddStudentResponseBean.makeBean(jsonString);
		if (beanClass == SimpleResponseBean.class) return SimpleResponseBean.getBean(jsonString);
		if (beanClass == ToggleStudentInfoBean.class) return ToggleStudentInfoBean.makeBean(jsonString);
		if (beanClass == HeadsproutAssignmentBean.class) return HeadsproutAssignmentBean.makeBean(jsonString);
		if (beanClass == ReadingAssignmentBean.class) return ReadingAssignmentBean.makeBean(jsonString);
		if (beanClass == ScienceAssignmentBean.class) return ScienceAssignmentBean.makeBean(jsonString);
		if (beanClass == WritingAssignmentBean.class) return WritingAssignmentBean.makeBean(jsonString);
		if (beanClass == StudentClassroomDataListBean.class) return StudentClassroomDataListBean.getBean(jsonString);
		if (beanClass == GuardianBean.class) return GuardianBean.getBean(jsonString);
		if (beanClass == GuardianListBean.class) return GuardianListBean.getBean(jsonString);
		if (beanClass == BookroomCollectionLanguageInfoListBean.class) return BookroomCollectionLanguageInfoListBean.getBean(jsonString);
		if (beanClass == BookroomCollectionLanguageListBean.class) return BookroomCollectionLanguageListBean.getBean(jsonString);
		if (beanClass == CompletedRunningRecordListBean.class) return CompletedRunningRecordListBean.getBean(jsonString);
		if (beanClass == TeacherMessageListBean.class) return TeacherMessageListBean.getBean(jsonString);
		if (beanClass == AddStudentGroupResponseBean.class) return AddStudentGroupResponseBean.makeBean(jsonString);
		if (beanClass == EditStudentGroupResponseBean.class) return EditStudentGroupResponseBean.makeBean(jsonString);
		if (beanClass == StudentIncentivesListBean.class) return StudentIncentivesListBean.getBean(jsonString);
		if (beanClass == StudentInterfaceDataListBean.class) return StudentInterfaceDataListBean.getBean(jsonString);
		if (beanClass == RunningRecordAssessmentInfoBean.class) return RunningRecordAssessmentInfoBean.makeBean(jsonString);
		if (beanClass == RunningRecordUploadResponseBean.class) return RunningRecordUploadResponseBean.getBean(jsonString);
		if (beanClass == RunningRecordPassageListBean.class) return RunningRecordPassageListBean.makeBean(jsonString);
		// Null means the class is not registered; a registered factory that returned null would
		// look the same to the caller.
		return null;
	}
}
