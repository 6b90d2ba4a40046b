/*
 * Holds one section of a listen book page: its audio reference and its phrases of timed words,
 * parsed from a JSON section object or rebuilt from a Parcel. The links back to the page and to
 * the section's last word are transient and filled by ListenBookBean.addLinkages. findWordByTime
 * maps a playback time in milliseconds to the word being spoken by walking the words in order.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenBookSectionBean implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public List<ListenBookPhraseBean> phrases;
    /**
     * The last word across all phrases, set by addLinkages; null when the section has no words.
     */
    public transient ListenBookWordBean lastWord;
    public String sectionAudio;
    public transient ListenBookPageBean page;

    public ListenBookSectionBean() {}

    // Parcelable interface

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // sectionAudio is written before phrases, which is the order the Parcel constructor reads
        // them.
        out.writeString(sectionAudio);
        out.writeList(phrases);
    }

    public static final Parcelable.Creator<ListenBookSectionBean> CREATOR = new Parcelable.Creator<ListenBookSectionBean>() {
        public ListenBookSectionBean createFromParcel(Parcel in) {
            return new ListenBookSectionBean(in);
        }

        public ListenBookSectionBean[] newArray(int size) {
            return new ListenBookSectionBean[size];
        }
    };

    private ListenBookSectionBean(Parcel in) {
        sectionAudio = in.readString();
        phrases = new ArrayList<ListenBookPhraseBean>();
        in.readList(phrases, ListenBookPhraseBean.class.getClassLoader());
    }

    public static ArrayList<ListenBookSectionBean> getList(Object jsonValue, boolean omitUserData) throws OyoException.JsonException {
        ArrayList<ListenBookSectionBean> sections = new ArrayList<ListenBookSectionBean>();
        try {
            // A non-array value, including null, is rejected, and each element must be a JSON
            // object.
            if (jsonValue instanceof JSONArray) {
                for (int x = 0; x < ((JSONArray) jsonValue).length(); x++) {
                    ListenBookSectionBean section = new ListenBookSectionBean(((JSONArray) jsonValue).getJSONObject(x), omitUserData);
                    sections.add(section);
                }
            } else {
                throw new OyoException.JsonException("Not a JSONArray", jsonValue);
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
        return sections;
    }

    public ListenBookSectionBean(JSONObject sectionData, boolean omitUserData) throws OyoException.JsonException {
        try {
            // section_audio and phrases are both required.
            sectionAudio = sectionData.getString("section_audio");
            phrases = ListenBookPhraseBean.getList(sectionData.getJSONArray("phrases"), omitUserData);
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    /**
     * Returns the last word whose cueStartMs is at or before the given time, relying on the words
     * being in time order. The scan stops at the first later word, and if that word starts more
     * than 1500 ms after the time, the gap counts as silence and the method returns null. Example:
     * cues 0, 1000 and 4000 with time 2000 give null because 4000 > 3500, while time 3000 gives
     * the word at 1000. A time before the first cue also gives null.
     */
    public ListenBookWordBean findWordByTime(long wordTimeMillis) {
        ListenBookWordBean word = null;

        if (phrases != null) {
            outerloop:
            for (ListenBookPhraseBean phrase : phrases) {
                if (phrase.words != null) {
                    for (ListenBookWordBean nextWord : phrase.words) {
                        if (nextWord.cueStartMs <= wordTimeMillis) {
                            word = nextWord;
                        } else if (nextWord.cueStartMs > wordTimeMillis + 1500) {
                            word = null;
                            break outerloop;
                        } else {
                            break outerloop;
                        }
                    }
                }
            }
        }

        return word;
    }
}
