/*
 * Holds a quiz as a list of QuestionBean parsed from the array under the "a" key. populateFromJson
 * parses through the JSON constructor and converts an OyoException.JsonException into a
 * LazException.LazJsonException carrying the same title and raw data.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizBean implements Parcelable, LazJsonBean {

	public List<QuestionBean> questions;

	@Override
	public void populateFromJson(JSONObject json, Object... params) throws LazException.LazJsonException {
		try {
			QuizBean tmp = new QuizBean(json);
			this.questions = tmp.questions;
		} catch (OyoException.JsonException e) {
			throw new LazException.LazJsonException(e.getTitle(), e.getRawData());
		}
	}

	public QuizBean(JSONObject o) throws OyoException.JsonException {
		// Without an "a" key, questions stays null.
		if (o.has("a"))
			try {
				questions = QuestionBean.getList(o.get("a"));
			} catch (JSONException e) {
			}
	}

	public static final Parcelable.Creator<QuizBean> CREATOR = new Parcelable.Creator<QuizBean>() {
		public QuizBean createFromParcel(Parcel in) {
			return new QuizBean(in);
		}

		public QuizBean[] newArray(int size) {
			return new QuizBean[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(this.questions);
	}

	/**
	 * The list is created empty so that readList can fill it with QuestionBean entries.
	 */
	private QuizBean(Parcel in) {
		this.questions = new ArrayList<QuestionBean>();
		in.readList(this.questions, QuestionBean.class.getClassLoader());
	}

	public QuizBean() {
	}
}
