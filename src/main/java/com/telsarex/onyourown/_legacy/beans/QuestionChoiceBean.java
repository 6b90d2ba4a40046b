/*
 * Holds one answer choice of a quiz question: its id, text, audio, correctness and optional
 * images. getList parses a JSON array of choices, keeps at most four, and drops any choice whose
 * text is empty and that is not marked correct. The Parcel constructor reads fields in the order
 * writeToParcel writes them, with images before the correctness flag.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionChoiceBean implements Parcelable {

	@SerializedName("answer_id")
	public String answerId;
	public String answer;
	@SerializedName("answer_audio")
	public String answerAudio;
	@SerializedName("is_correct")
	public boolean isCorrect;

	public Map<String, QuestionImageBean> images;

	public static ArrayList<QuestionChoiceBean> getList(Object object) throws OyoException.JsonException {
		ArrayList<QuestionChoiceBean> list = new ArrayList<QuestionChoiceBean>();
		try {
			if (!(object instanceof JSONArray))
				throw new OyoException.JsonException("Not a JSONArray", object);

			for (int i = 0; i < ((JSONArray) object).length(); i++) {
				// Example: with six elements, indexes 0 to 3 are parsed; at index 4 the error
				// toast is shown once and the loop ends, so the last two are never read.
				if (i >= 4) {
					OyoUtils.showErrorToast(R.string.error_toomanyas);
					break;
				}

				QuestionChoiceBean c = new QuestionChoiceBean(((JSONArray) object).getJSONObject(i));
				// A correct choice is kept even with empty text, while an empty, incorrect one is
				// discarded, so list positions can differ from JSON positions.
				if (!OyoUtils.empty(c.answer) || c.isCorrect)
					list.add(c);
			}
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
		return list;
	}

	public QuestionChoiceBean(JSONObject o) throws OyoException.JsonException {
		try {
			// answer_id, answer and answer_audio are required; a missing one throws, rethrown as
			// OyoException.JsonException.
			answerId = o.getString("answer_id");
			answer = o.getString("answer");
			isCorrect = OyoUtils.optBoolean(o, "is_correct");
			answerAudio = o.getString("answer_audio");
			if (o.has("images"))
				images = QuestionImageBean.getMap(o.getJSONObject("images"));
		} catch (JSONException e) {
			throw new OyoException.JsonException(e);
		}
	}

	public static final Parcelable.Creator<QuestionChoiceBean> CREATOR = new Parcelable.Creator<QuestionChoiceBean>() {
		public QuestionChoiceBean createFromParcel(Parcel in) {
			return new QuestionChoiceBean(in);
		}

		public QuestionChoiceBean[] newArray(int size) {
			return new QuestionChoiceBean[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.answerId);
		dest.writeString(this.answer);
		dest.writeString(this.answerAudio);
		dest.writeMap(this.images);
		dest.writeBooleanArray(new boolean[] {this.isCorrect});
	}
	
	private QuestionChoiceBean(Parcel in) {
		boolean[] tBool = new boolean[1];
		this.answerId = in.readString();
		this.answer = in.readString();
		this.answerAudio = in.readString();
		// Created empty so that readMap can fill it.
		this.images = new HashMap<String, QuestionImageBean>();
		in.readMap(this.images, QuestionImageBean.class.getClassLoader());
		in.readBooleanArray(tBool);
		this.isCorrect = tBool[0];
	}

	public QuestionChoiceBean() {
	}

}
