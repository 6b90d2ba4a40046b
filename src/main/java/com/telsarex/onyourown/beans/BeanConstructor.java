package com.telsarex.onyourown.beans;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown.student.headsprout.StudentHeadsproutAssignmentBean;
import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;

import org.json.JSONObject;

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
		// the current screens' beans (their WebUtils calls come here too) parse themselves
		if (LazJsonBean.class.isAssignableFrom(beanClass) && jsonString instanceof JSONObject) {
			try {
				LazJsonBean bean = (LazJsonBean) beanClass.getDeclaredConstructor().newInstance();
				bean.populateFromJson((JSONObject) jsonString);
				return bean;
			} catch (ReflectiveOperationException | LazException e) {
				throw new JsonException(e.toString(), jsonString);
			}
		}
		return null;
	}
}
