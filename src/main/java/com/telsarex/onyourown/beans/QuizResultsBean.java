/*
 * Holds the scored outcome of a quiz as read from the server and carries it between Android
 * components as a Parcelable. getStatusBean checks the value's type, and the constructor then
 * reads every field with a fallback, so missing keys never throw. Ints default to 0, quizType to
 * null, and the flags go through OyoUtils.optBoolean. The parcel layout is four ints, the quiz
 * type string, then a four-element boolean array.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import org.json.JSONObject;

public class QuizResultsBean implements Parcelable {
	public int numberOfQuestions;
	public int numberOfCorrectAnswers;
	public boolean isPassed;
	public boolean isPerfect;
	public int starsEarned;
	public int assignmentCompletionStars;
	public String quizType;
	public boolean wasPerfect;
	public boolean wasPassed;

	public QuizResultsBean () {
	}
	
	/**
	 * Only this type check can throw; the constructor tolerates any missing key.
	 */
	public static QuizResultsBean getStatusBean (Object obj) throws JsonException {
		if (!(obj instanceof JSONObject)) {
			throw new JsonException("Not a JSONObject", obj);
		}
		return new QuizResultsBean((JSONObject)obj);
	}

	/**
	 * Constructor used to make creating instances from server JSON easier.
	 * 
	 * @param jsonQuizResults
	 */
	public QuizResultsBean (
			JSONObject jsonQuizResults) {
		// Each count is taken as sent; number_of_correct_answers is not checked against
		// number_of_questions.
		this.numberOfQuestions = jsonQuizResults.optInt("number_of_questions", 0);
		this.numberOfCorrectAnswers = jsonQuizResults.optInt("number_of_correct_answers", 0);
		this.isPassed = OyoUtils.optBoolean(jsonQuizResults, "is_passed");
		this.isPerfect = OyoUtils.optBoolean(jsonQuizResults, "is_perfect");
		
		this.starsEarned = jsonQuizResults.optInt("stars_earned", 0);
		this.assignmentCompletionStars = jsonQuizResults.optInt("assignment_completion_stars", 0);
		
		this.wasPerfect = OyoUtils.optBoolean(jsonQuizResults, "was_perfect");
		this.wasPassed = OyoUtils.optBoolean(jsonQuizResults, "was_passed");
		
		this.quizType = jsonQuizResults.optString("quiz_type", null);
	}
	
	/* --------------- Parcelable Interface Functions ----------------------*/
	public static final Parcelable.Creator<QuizResultsBean> CREATOR = new Parcelable.Creator<QuizResultsBean>() {
        public QuizResultsBean createFromParcel(Parcel in) {
            return new QuizResultsBean(in);
        }

        public QuizResultsBean[] newArray(int size) {
            return new QuizResultsBean[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(numberOfQuestions);
		dest.writeInt(numberOfCorrectAnswers);
		dest.writeInt(starsEarned);
		dest.writeInt(assignmentCompletionStars);
		dest.writeString(quizType);
		// All four flags travel as one array. The order isPassed, isPerfect, wasPerfect, wasPassed
		// must match the indexes read back in the Parcel constructor; for example, index 2 is
		// wasPerfect on both sides.
		dest.writeBooleanArray(new boolean[] {
				isPassed,
				isPerfect,
				wasPerfect,
				wasPassed
				});
	}
	
	private QuizResultsBean(Parcel in) {
		this.numberOfQuestions = in.readInt();
		this.numberOfCorrectAnswers = in.readInt();
		this.starsEarned = in.readInt();
		this.assignmentCompletionStars = in.readInt();
		this.quizType = in.readString();
		// Length 4 matches the written array, and a length mismatch makes readBooleanArray throw.
		boolean[] tempBoolArray = new boolean[4];
		in.readBooleanArray(tempBoolArray);
		this.isPassed = tempBoolArray[0];
		this.isPerfect = tempBoolArray[1];
		this.wasPerfect = tempBoolArray[2];
		this.wasPassed = tempBoolArray[3];
	}
	/* --------------- End Parcelable Interface Functions ----------------------*/

}
