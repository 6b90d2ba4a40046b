/*
 * Holds one alphabet-match question parsed from JSON and carries it between screens as a
 * Parcelable. The JSON constructor reads the id, the image name and each entry of "choices" into a
 * QuestionChoiceBean; the Parcel constructor and writeToParcel move the same three fields in the
 * same order.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONObject;

import java.util.ArrayList;

/** One alphabet-match question: the letter's picture (a _legacy_ drawable by name) and six letters to pick from. */
public class AlphaMatchQuestionBean implements Parcelable {
    public String questionId;
    public String questionImageName;
    /**
     * Starts empty so both constructors can append to it; it stays empty when "choices" is absent.
     */
    public ArrayList<QuestionChoiceBean> choices = new ArrayList<QuestionChoiceBean>();

    public AlphaMatchQuestionBean(JSONObject json) throws OyoException.JsonException {
        // optString gives an empty string, not null, for a missing key.
        questionId = json.optString("question_id");
        questionImageName = json.optString("question_image_name");
        // all six letters (a quiz's list takes four at most)
        final org.json.JSONArray array = json.optJSONArray("choices");
        for (int i = 0; array != null && i < array.length(); i++) {
            choices.add(new QuestionChoiceBean(array.optJSONObject(i)));
        }
    }

    protected AlphaMatchQuestionBean(Parcel in) {
        questionId = in.readString();
        questionImageName = in.readString();
        // Reads must follow writeToParcel's order exactly: two strings, then the typed list.
        in.readTypedList(choices, QuestionChoiceBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(questionImageName);
        dest.writeTypedList(choices);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlphaMatchQuestionBean> CREATOR = new Creator<AlphaMatchQuestionBean>() {
        public AlphaMatchQuestionBean createFromParcel(Parcel in) {
            return new AlphaMatchQuestionBean(in);
        }

        public AlphaMatchQuestionBean[] newArray(int size) {
            return new AlphaMatchQuestionBean[size];
        }
    };
}
