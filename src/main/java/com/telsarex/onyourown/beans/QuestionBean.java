/*
 * Turns server JSON into quiz questions and passes them between Android components as Parcelables.
 * getList walks a JSON array and builds one QuestionBean per element through the JSON constructor.
 * That constructor hands the choices array to QuestionChoiceBean.getList and the optional images
 * object to QuestionImageBean.getMap. Any JSONException is rethrown as JsonException, so callers
 * catch a single exception type. writeToParcel and the Parcel constructor must keep the same field
 * order, because a Parcel is read back by position.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bean holding a quiz question together with its answer choices and images.
 */
public class QuestionBean implements Parcelable {
	public String questionId;
	public String question;
	public List<QuestionChoiceBean> choices;
	public String previouslySelectedAnswerId;
	public String correctAnswerId;
	public String questionAudio;
	/**
	 * Key is resourceId
	 * Value is our QuestionImageBean
	 */
	public Map<String, QuestionImageBean> images;
	
	public QuestionBean() {
	}
	
	/**
	 * Takes an untyped value so callers can pass whatever the parser returned, and rejects
	 * anything that is not a JSONArray. Only the first twelve elements are kept. With 15 elements,
	 * indexes 0 to 11 become beans, index 12 shows the error toast, and the loop breaks, so the
	 * toast appears once and indexes 13 and 14 are never read.
	 */
	public static ArrayList<QuestionBean> getList (Object obj) throws JsonException {
		ArrayList<QuestionBean> out = new ArrayList<QuestionBean>();
		try {
			if (!(obj instanceof JSONArray)) {
				throw new JsonException("Not a JSONArray", obj);
			}
			for (int i = 0; i < ((JSONArray)obj).length(); i++) {
				// at most 12 questions are taken
				if (i < 12) {
					out.add(new QuestionBean(((JSONArray)obj).getJSONObject(i)));
				} else {
					OyoUtils.showErrorToast(R.string.error_toomanyqs);
					break;
				}
			}
		} catch (JSONException e) {
			throw new JsonException(e);
		}
		return out;
	}

	/**
	 * Constructor used to make creating QuestionBeans from server JSON
	 * easier.
	 * 
	 * @param jsonObj
	 * @throws JsonException
	 * @see QuestionBean#getList(Object)
	 */
	public QuestionBean(
			JSONObject jsonObj) throws JsonException {
		try {
			
			//is there a question in here?
			if (jsonObj.has("question_id")) {
				questionId = jsonObj.getString("question_id");
				question = jsonObj.getString("question");
				previouslySelectedAnswerId = jsonObj.getString("user_answer_id");
				correctAnswerId = jsonObj.getString("correct_answer_id");
				questionAudio = jsonObj.getString("question_audio");
				choices = QuestionChoiceBean.getList(jsonObj.getJSONArray("choices"));
				// images is optional and stays null when the key is absent.
				if (jsonObj.has("images")) {
					images = QuestionImageBean.getMap(jsonObj.getJSONObject("images"));
				}
			} // if there was a question in here to begin with
			
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}
	
	/* --------------- Parcelable Interface Functions ----------------------*/
	public static final Parcelable.Creator<QuestionBean> CREATOR = new Parcelable.Creator<QuestionBean>() {
        public QuestionBean createFromParcel(Parcel in) {
            return new QuestionBean(in);
        }

        public QuestionBean[] newArray(int size) {
            return new QuestionBean[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.questionId);
		dest.writeString(this.question);
		dest.writeString(this.previouslySelectedAnswerId);
		dest.writeString(this.correctAnswerId);
		dest.writeString(this.questionAudio);
		dest.writeList(this.choices);
		dest.writeMap(this.images);
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel wrote them. The list and map are created
	 * before readList and readMap run because those calls fill an existing instance, and the bean
	 * class loaders let the Parcel rebuild the nested Parcelables.
	 */
	private QuestionBean(Parcel in) {
		this.questionId = in.readString();
		this.question = in.readString();
		this.previouslySelectedAnswerId = in.readString();
		this.correctAnswerId = in.readString();
		this.questionAudio = in.readString();
		this.choices = new ArrayList<QuestionChoiceBean>();
		this.images = new HashMap<String, QuestionImageBean>();
		in.readList(this.choices, QuestionChoiceBean.class.getClassLoader());
		in.readMap(this.images, QuestionImageBean.class.getClassLoader());
	}
	/* --------------- End Parcelable Interface Functions ----------------------*/

}
