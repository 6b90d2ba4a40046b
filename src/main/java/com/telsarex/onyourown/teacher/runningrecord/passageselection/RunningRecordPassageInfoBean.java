/*
 * Holds a passage's text together with its level label and colors. It is parsed from JSON and
 * moved between Android components as a Parcelable. Each string in the "content" array is split on
 * single spaces into a list of words, so textList holds one word list per paragraph, and
 * getWordCount adds them up. writeToParcel and the Parcel constructor use the same field order,
 * and the two must stay in step.
 */
package com.telsarex.onyourown.teacher.runningrecord.passageselection;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordPassageInfoBean implements Parcelable {
    public String title;
    public String levelName;
    public String levelColorBg;
    public String levelColorBorder;
    public List<List<String>> textList;

    /**
     * Requires the keys title, level, colors.bg, colors.border and content. Any missing key or
     * wrong type raises a JSONException, which is rethrown wrapped in OyoException.JsonException,
     * so no half-built bean escapes.
     */
    public RunningRecordPassageInfoBean(JSONObject passageJson) throws OyoException.JsonException {
        try {
            title = passageJson.getString("title");
            levelName = passageJson.getString("level");
            levelColorBg = passageJson.getJSONObject("colors").getString("bg");
            levelColorBorder = passageJson.getJSONObject("colors").getString("border");
            textList = new ArrayList<List<String>>();
            for (int ii = 0; ii < passageJson.getJSONArray("content").length(); ii++) {
                String paragraph = passageJson.getJSONArray("content").getString(ii);
                // split(" ") breaks only on single spaces, so "a  b" gives ["a", "", "b"] and the
                // empty token stays in the list. Arrays.asList returns a fixed-size list, so
                // adding or removing words from a paragraph throws UnsupportedOperationException.
                textList.add(Arrays.asList(paragraph.split(" ")));
            }
        } catch (JSONException ex) {
            throw new OyoException.JsonException(ex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(levelName);
        parcel.writeString(levelColorBg);
        parcel.writeString(levelColorBorder);
        parcel.writeList(textList);
    }

    /**
     * Reads the four strings and then the list in exactly the order writeToParcel wrote them.
     */
    private RunningRecordPassageInfoBean(Parcel parcel) {
        title = parcel.readString();
        levelName = parcel.readString();
        levelColorBg = parcel.readString();
        levelColorBorder = parcel.readString();
        textList = new ArrayList<>();
        parcel.readList(textList, String.class.getClassLoader());
    }

    public static final Creator<RunningRecordPassageInfoBean> CREATOR
            = new Creator<RunningRecordPassageInfoBean>() {
        public RunningRecordPassageInfoBean createFromParcel(Parcel parcel) {
            return new RunningRecordPassageInfoBean(parcel);
        }

        public RunningRecordPassageInfoBean[] newArray(int size) {
            return new RunningRecordPassageInfoBean[size];
        }
    };

    /**
     * Counts every token in every paragraph, empty tokens included. For example, paragraphs
     * ["The", "dog"] and ["ran"] give 3, and an empty content array gives 0.
     */
    public int getWordCount() {
        int wordCount = 0;
        for (List<String> paragraph: this.textList) {
            for (String word: paragraph) {
                wordCount++;
            }
        }
        return wordCount;
    }
}
