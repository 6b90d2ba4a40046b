/*
 * Holds one running-record passage built from JSON: its title, level name, the level's background
 * and border colour strings, and its text as paragraphs split into words. The JSON constructor
 * fills every field or throws the app's JsonException wrapping the JSONException. The Parcelable
 * methods write and read the same five fields in the same order, so an instance can travel in a
 * Bundle or Intent. getWordCount totals the word entries across all paragraphs.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordPassageInfoBean implements Parcelable
{
    public String title;
    public String levelName;
    public String levelColorBg;
    public String levelColorBorder;
    /**
     * The outer list has one entry per element of the "content" array, and each inner list is that
     * element split on single spaces.
     */
    public List<List<String>> textList;

    RunningRecordPassageInfoBean(JSONObject jsonObj) throws OyoException.JsonException
    {
        try {
            title = jsonObj.getString("title");
            levelName = jsonObj.getString("level");
            levelColorBg = jsonObj.getJSONObject("colors").getString("bg");
            levelColorBorder = jsonObj.getJSONObject("colors").getString("border");

            textList = new ArrayList<>();
            for (int i = 0; i < jsonObj.getJSONArray("content").length(); i++) {
                String text = jsonObj.getJSONArray("content").getString(i);
                // Splitting "The cat sat" gives ["The", "cat", "sat"]; two adjacent spaces would
                // add an empty-string entry, which getWordCount also counts. Arrays.asList returns
                // a fixed-size list backed by the split array.
                List<String> listToGoIn = Arrays.asList(text.split(" "));
                textList.add(listToGoIn);
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }



    public static final Parcelable.Creator<RunningRecordPassageInfoBean> CREATOR
            = new Parcelable.Creator<RunningRecordPassageInfoBean>() {
        public RunningRecordPassageInfoBean createFromParcel(Parcel in) {
            return new RunningRecordPassageInfoBean(in);
        }

        public RunningRecordPassageInfoBean[] newArray(int size) {
            return new RunningRecordPassageInfoBean[size];
        }
    };

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.title);
        out.writeString(this.levelName);
        out.writeString(this.levelColorBg);
        out.writeString(this.levelColorBorder);
        out.writeList(this.textList);
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /** This bean instance is recreated from a parcel. Restore member variables
     * from the parcel's stream.
     *
     * @param in The parcel from which to re-create the bean instance. */
    private RunningRecordPassageInfoBean(Parcel in) {
        // Reads must follow the exact order of writeToParcel; swapping any two reads would put
        // values into the wrong fields.
        this.title = in.readString();
        this.levelName = in.readString();
        this.levelColorBg = in.readString();
        this.levelColorBorder = in.readString();
        this.textList = new ArrayList<>();
        in.readList(this.textList, String.class.getClassLoader());
    }

    /**
     * Counts every inner entry, so paragraphs split into 3 and 4 entries give 7. An empty
     * "content" array gives 0.
     */
    public int getWordCount() {
        int wordCount = 0;
        for (List<String> paragraphWords : textList) {
            for (String word : paragraphWords) {
                wordCount++;
            }
        }

        return wordCount;
    }
}
