/*
 * Represents one quiz question with its text, audio, answer ids, skills, choices and images.
 * getList builds one bean per element of a JSON array. The constructor reads the question fields
 * itself and delegates choices to QuestionChoiceBean.getList and images to
 * QuestionImageBean.getMap. The SerializedName annotations give the JSON keys for Gson mapping,
 * alongside the hand-written JSONObject parsing. The Parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionBean implements Parcelable {

	@SerializedName("question_id")
	public String questionId;
	public String question;
	@SerializedName("user_answer_id")
	public String previouslySelectedAnswerId;
	@SerializedName("correct_answer_id")
	public String correctAnswerId;
	@SerializedName("question_audio")
	public String questionAudio;
	@SerializedName("open_answer_text")
	public String openAnswerText;
	@SerializedName("question_format_id")
	public String formatId;
	public List<String> skills;
	@SerializedName("answer_required")
	public boolean answerRequired;

	public List<QuestionChoiceBean> choices;
	public Map<String, QuestionImageBean> images;

	/**
	 * A non-array argument throws directly; a JSONException from reading an element, including an
	 * element that is not an object, surfaces as OyoException.JsonException.
	 */
	public static ArrayList<QuestionBean> getList(Object object) throws OyoException.JsonException {
		ArrayList<QuestionBean> list = new ArrayList<QuestionBean>();
		try {
			if (!(object instanceof JSONArray))
				throw new OyoException.JsonException("Not a JSONArray", object);

			for (int i = 0; i < ((JSONArray) object).length(); i++)
				list.add(new QuestionBean(((JSONArray) object).getJSONObject(i)));
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
		return list;
	}

	public QuestionBean(JSONObject o) throws OyoException.JsonException {
		try {
			// An object without question_id yields a bean with every field at its default: null
			// strings and lists, and answerRequired false.
			if (!o.has("question_id")) {
				return;
			}

			questionId = o.getString("question_id");

			// question, user_answer_id, correct_answer_id, question_audio and choices are
			// required; a missing one throws JSONException, which is rethrown as
			// OyoException.JsonException.
			question = o.getString("question");
			previouslySelectedAnswerId = o.getString("user_answer_id");
			correctAnswerId = o.getString("correct_answer_id");
			questionAudio = o.getString("question_audio");
			openAnswerText = o.optString("open_answer_text");
			// Passes true as the fallback for an absent answer_required key.
			answerRequired = Util.optBoolean(o, "answer_required", true);
			skills = new ArrayList<String>();
			// skills stays an empty list when the key is missing or is not an array.
			if (o.has("skills") && o.get("skills") instanceof JSONArray) {
				JSONArray array = o.getJSONArray("skills");
				for (int i = 0; i < array.length(); i++) {
					skills.add(array.getString(i));
				}
			}
			this.formatId = o.optString("question_format_id");
			choices = QuestionChoiceBean.getList(o.getJSONArray("choices"));
			// images is left null when the key is absent.
			if (o.has("images"))
				images = QuestionImageBean.getMap(o.getJSONObject("images"));
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	public static final Parcelable.Creator<QuestionBean> CREATOR = new Parcelable.Creator<QuestionBean>() {
		public QuestionBean createFromParcel(Parcel in) {
			return new QuestionBean(in);
		}

		public QuestionBean[] newArray(int size) {
			return new QuestionBean[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.questionId);
		dest.writeString(this.question);
		dest.writeString(this.previouslySelectedAnswerId);
		dest.writeString(this.correctAnswerId);
		dest.writeString(this.questionAudio);
		dest.writeString(this.openAnswerText);
		dest.writeString(this.formatId);
		dest.writeList(this.skills);
		// The single boolean travels in a one-element array and is read back through tBool.
		dest.writeBooleanArray(new boolean[] {this.answerRequired});
		dest.writeList(this.choices);
		dest.writeMap(this.images);
	}
	
	private QuestionBean(Parcel in) {
		this.questionId = in.readString();
		this.question = in.readString();
		this.previouslySelectedAnswerId = in.readString();
		this.correctAnswerId = in.readString();
		this.questionAudio = in.readString();
		this.openAnswerText = in.readString();
		this.formatId = in.readString();
		this.skills = new ArrayList<String>();
		in.readList(this.skills, String.class.getClassLoader());
		boolean[] tBool = new boolean[1];
		in.readBooleanArray(tBool);
		this.answerRequired = tBool[0];
		
		// Both collections are created empty first, so the readList and readMap calls fill them in
		// place.
		this.choices = new ArrayList<QuestionChoiceBean>();
		this.images = new HashMap<String, QuestionImageBean>();
		in.readList(this.choices, QuestionChoiceBean.class.getClassLoader());
		in.readMap(this.images, QuestionImageBean.class.getClassLoader());

	}

	public QuestionBean() {
	}

}
