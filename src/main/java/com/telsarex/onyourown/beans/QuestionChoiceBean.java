/*
 * Builds the answer choices of a question from server JSON and parcels them. QuestionBean passes
 * its choices array to getList, which builds each choice through the JSON constructor, filters it,
 * and caps the count. Each choice's images come from QuestionImageBean.getMap. As in the other
 * beans, JSONException is wrapped into JsonException, and the parcel write and read orders must
 * match.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bean holding one answer choice of a quiz question.
 */
public class QuestionChoiceBean implements Parcelable {
	public String answerId;
	public String answer;
	public boolean isCorrect;
	public String answerAudio;
	/**
	 * Key is resourceId
	 * Value is our QuestionImageBean
	 */
	public Map<String, QuestionImageBean> images;
	
	public QuestionChoiceBean() {
	}
	
	/**
	 * Only the first four elements are examined, and reaching a fifth shows a toast and stops the
	 * loop. The filter runs inside that cap. So if one of four entries has empty text and is not
	 * correct, the result has three choices, and the dropped entry does not free a slot for a
	 * fifth.
	 */
	public static ArrayList<QuestionChoiceBean> getList (Object obj) throws JsonException {
		ArrayList<QuestionChoiceBean> out = new ArrayList<QuestionChoiceBean>();
		try {
			if (!(obj instanceof JSONArray)) {
				throw new JsonException("Not a JSONArray", obj);
			}
			for (int i = 0; i < ((JSONArray)obj).length(); i++) {
				// at most 4 choices are taken
				if (i < 4) {
					QuestionChoiceBean questionAnswerChoiceBean = new QuestionChoiceBean(((JSONArray)obj).getJSONObject(i));
					//Keep the choice if it has answer text or is the correct answer
					if(!OyoUtils.empty(questionAnswerChoiceBean.answer) || questionAnswerChoiceBean.isCorrect) {
						out.add(questionAnswerChoiceBean);
					}
				} else {
					OyoUtils.showErrorToast(R.string.error_toomanyas);
					break;
				}
			}
		} catch (JSONException e) {
			throw new JsonException(e);
		}
		return out;
	}

	/**
	 * Constructor used to make creating QuestionChoiceBeans from server JSON
	 * easier.
	 * 
	 * @param jsonObj
	 * @throws JsonException
	 * @see QuestionChoiceBean#getList(Object)
	 */
	public QuestionChoiceBean(
			JSONObject jsonObj) throws JsonException {
		try {
			// answer_id, answer and answer_audio are required and throw when absent. is_correct
			// goes through OyoUtils.optBoolean instead, and images is optional.
			this.answerId = jsonObj.getString("answer_id");
			this.answer = jsonObj.getString("answer");
			this.isCorrect = OyoUtils.optBoolean(jsonObj, "is_correct");
			this.answerAudio = jsonObj.getString("answer_audio");
			if (jsonObj.has("images")) {
				images = QuestionImageBean.getMap(jsonObj.getJSONObject("images"));
			}
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}
	
	/* --------------- Parcelable Interface Functions ----------------------*/
	public static final Parcelable.Creator<QuestionChoiceBean> CREATOR = new Parcelable.Creator<QuestionChoiceBean>() {
        public QuestionChoiceBean createFromParcel(Parcel in) {
            return new QuestionChoiceBean(in);
        }

        public QuestionChoiceBean[] newArray(int size) {
            return new QuestionChoiceBean[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.answerId);
		dest.writeString(this.answer);
		dest.writeString(this.answerAudio);
		dest.writeMap(this.images);
		// The flag is written as a one-element array after the images map. The Parcel constructor
		// reads it into a one-element array in the same position, so both the length and the order
		// must agree.
		dest.writeBooleanArray(new boolean[] { isCorrect });
	}
	
	private QuestionChoiceBean(Parcel in) {
		this.answerId = in.readString();
		this.answer = in.readString();
		this.answerAudio = in.readString();
		// The map is created first because readMap fills an existing map.
		this.images = new HashMap<String, QuestionImageBean>();
		in.readMap(this.images, QuestionImageBean.class.getClassLoader());
		boolean[] tempBoolArray = new boolean[1];
		in.readBooleanArray(tempBoolArray);
		this.isCorrect = tempBoolArray[0];
	}
	/* --------------- End Parcelable Interface Functions ----------------------*/

}
