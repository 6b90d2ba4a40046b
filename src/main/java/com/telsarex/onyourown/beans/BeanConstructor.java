package com.telsarex.onyourown.beans;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown.student.headsprout.StudentHeadsproutAssignmentBean;

/**
 * Maps a target bean class to its static JSON parser.
 */
public class BeanConstructor {

	/**
	 * Parses JSON data into the bean type given by the class; returns null for unknown types.
	 */
	public static Object parseJsonToObject(Class<?> beanClass, Object jsonString) throws JsonException {
		// Classes are compared exactly, so subclasses fall through to null. Some parsers return a
		// list or map rather than an instance of beanClass, so callers must cast to what each
		// parser returns.
		if (beanClass == StatusBean.class) return StatusBean.getStatusBean(jsonString);
		if (beanClass == UploadResponseBean.class) return UploadResponseBean.getUploadResponseBean(jsonString);
		if (beanClass == LevelBean.class) return LevelBean.getLevelBean(jsonString);
		if (beanClass == ClassChartBean.class) return ClassChartBean.getClassChartBean(jsonString);
		if (beanClass == StudentBean.class) return StudentBean.getStudentBean(jsonString);
		if (beanClass == ReadListenResultsBean.class) return ReadListenResultsBean.getStatusBean(jsonString);
		if (beanClass == ListenBookBean.class) return ListenBookBean.getMap(jsonString);
		if (beanClass == QuizResultsBean.class) return QuizResultsBean.getStatusBean(jsonString);
		if (beanClass == QuestionBean.class) return QuestionBean.getList(jsonString);
		if (beanClass == MessagesBean.class) return MessagesBean.getMessagesBean(jsonString);
		if (beanClass == StudentHeadsproutAssignmentBean.class) return StudentHeadsproutAssignmentBean.getAssignmentBean(jsonString);
		return null;
	}
}
