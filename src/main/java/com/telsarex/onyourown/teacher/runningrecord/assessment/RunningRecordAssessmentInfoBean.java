/*
 * Gathers what one running-record assessment needs from a single server JSON object: the passage,
 * rubric and grading sub-beans, an optional list of quiz questions, optional earlier student
 * results and the book id. makeBean is the entry point for JSON. The Parcel constructor and
 * writeToParcel let the bean move between Android components, and the two must handle the fields
 * in the same order.
 */
package com.telsarex.onyourown.teacher.runningrecord.assessment;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.beans.QuestionBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.teacher.runningrecord.beans.CompletedRunningRecordParentResultsBean;
import com.telsarex.onyourown.teacher.runningrecord.beans.RunningRecordGradingInfoBean;
import com.telsarex.onyourown.teacher.runningrecord.passageselection.RunningRecordPassageInfoBean;
import com.telsarex.onyourown.teacher.runningrecord.rubric.RunningRecordRubricInfoBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordAssessmentInfoBean implements Parcelable {

	public RunningRecordPassageInfoBean passageInfoBean;
    public RunningRecordRubricInfoBean rubricInfoBean;
    public RunningRecordGradingInfoBean gradingInfoBean;
    
    public CompletedRunningRecordParentResultsBean completedRunningRecordParentResultsBean;
    
    public String kidsBookId;
    public boolean hasQuiz;
	public ArrayList<QuestionBean> quizQuestions;
	
	/**
	 * Accepts an untyped value, such as one taken from a parsed JSON structure. Anything other
	 * than a JSONObject is rejected with an OyoException.JsonException that carries the offending
	 * value.
	 */
	public static RunningRecordAssessmentInfoBean makeBean(Object json) throws OyoException.JsonException{   	
    	if (json instanceof JSONObject){    	
        	JSONObject data = (JSONObject) json;
        	return new RunningRecordAssessmentInfoBean(data);        	
        } else {
        	throw new OyoException.JsonException("Not a JSONObject", json);
        }
    }
    
    private RunningRecordAssessmentInfoBean(JSONObject data) throws OyoException.JsonException{        
    	// All three sub-beans read from the same top-level object, not from nested keys.
    	passageInfoBean = new RunningRecordPassageInfoBean(data);
        rubricInfoBean = new RunningRecordRubricInfoBean(data);
        gradingInfoBean = new RunningRecordGradingInfoBean(data);
    
        try {
        	// A missing quiz_info key leaves quizQuestions null. When the key is present, its
        	// questions array is required, so without it getJSONArray throws and the whole build
        	// fails.
        	hasQuiz = data.has("quiz_info");
        	if (hasQuiz) {
        		JSONObject quizObject = data.getJSONObject("quiz_info");
        		quizQuestions = QuestionBean.getList(quizObject.getJSONArray("questions"));
        	}        	
        	if (data.has("student_assessment")) {    
        		// This relies on rubricInfoBean having been built above, since its category list
        		// is handed to the results bean.
        		completedRunningRecordParentResultsBean = new CompletedRunningRecordParentResultsBean(data.getJSONObject("student_assessment"), rubricInfoBean.categoryList);
        	}
        	// kids_book_id is required: getString throws when the key is absent, and the exception
        	// is rewrapped below.
        	kidsBookId = data.getString("kids_book_id");
        } catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}  	
    }	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes here is the contract with the Parcel constructor below, so adding or
		// reordering a field means changing both.
		dest.writeParcelable(passageInfoBean, 0);
		dest.writeParcelable(rubricInfoBean, 0);
		dest.writeParcelable(gradingInfoBean, 0);
		dest.writeList(quizQuestions);
		// hasQuiz is written as a one-element array, so the reader allocates exactly one slot
		// before reading it back.
		dest.writeBooleanArray(new boolean[]{hasQuiz});
		dest.writeParcelable(completedRunningRecordParentResultsBean, 0);
		dest.writeString(kidsBookId);
	}

	public static final Parcelable.Creator<RunningRecordAssessmentInfoBean> CREATOR
	    = new Parcelable.Creator<RunningRecordAssessmentInfoBean>() {
	    public RunningRecordAssessmentInfoBean createFromParcel(Parcel in) {
	        return new RunningRecordAssessmentInfoBean(in);
	    }

	    public RunningRecordAssessmentInfoBean[] newArray(int size) {
	        return new RunningRecordAssessmentInfoBean[size];
	    }
	};
	
	private RunningRecordAssessmentInfoBean(Parcel in) {
		passageInfoBean = in.readParcelable(RunningRecordPassageInfoBean.class.getClassLoader());
		rubricInfoBean = in.readParcelable(RunningRecordRubricInfoBean.class.getClassLoader());
		gradingInfoBean = in.readParcelable(RunningRecordGradingInfoBean.class.getClassLoader());
		// quizQuestions is read into a fresh list, so after unparcelling it is never null, even
		// when hasQuiz is false.
		quizQuestions = new ArrayList<QuestionBean>();
		in.readList(quizQuestions, QuestionBean.class.getClassLoader());		
		boolean[] hasQuizArray = new boolean[1];
		in.readBooleanArray(hasQuizArray);
		hasQuiz = hasQuizArray[0];		
		completedRunningRecordParentResultsBean = in.readParcelable(CompletedRunningRecordParentResultsBean.class.getClassLoader());
		kidsBookId = in.readString();
	}
    
}
