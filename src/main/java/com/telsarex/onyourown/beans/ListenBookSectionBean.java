/*
 * Parses a section of a page, made of its audio reference and ordered phrases, and maps a playback
 * time to the word being read. getList builds sections from a JSON array, and the constructor
 * requires section_audio and phrases. The transient page and lastWord links are set by
 * ListenBookBean.addLinkages, not here. findWordByTime scans words across phrases in order and
 * assumes their cue times rise.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenBookSectionBean implements Parcelable, Serializable {
    public String sectionAudio;
    public List<ListenBookPhraseBean> phrases;
    /**
     * Final word of the section, set by addLinkages. It is null when the section has no words or
     * the links are not yet built.
     */
    transient public ListenBookWordBean lastWord;
    transient public ListenBookPageBean page;

    public ListenBookSectionBean() {
    }

    public static ArrayList<ListenBookSectionBean> getList(Object object) throws JsonException {
        ArrayList<ListenBookSectionBean> sections = new ArrayList<ListenBookSectionBean>();
        try {
            if (object instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) object).length(); i++) {
                    sections.add(new ListenBookSectionBean(((JSONArray) object).getJSONObject(i)));
                }
                return sections;
            } else {
                throw new JsonException("Not a JSONArray", object);
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public ListenBookSectionBean(JSONObject object) throws JsonException {
        try {
            sectionAudio = object.getString("section_audio");
            phrases = ListenBookPhraseBean.getList(object.getJSONArray("phrases"));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Returns the last word whose cue starts at or before timeMs, provided the next word starts
     * within 1500 ms of timeMs; otherwise it returns null. Example with cues at 0, 1000 and 3000:
     * at 1600 it returns the word at 1000, since 3000 is not past 3100. At 1200 it returns null,
     * since 3000 is past 2700. At 200, with a first cue at 500, it returns null. After the last
     * word, it returns that word whatever the time.
     */
    public ListenBookWordBean findWordByTime(long timeMs) {
        if (phrases == null) {
            return null;
        }
        ListenBookWordBean previousWord = null;
        for (ListenBookPhraseBean phrase : phrases) {
            if (phrase.words == null) {
                continue;
            }
            for (ListenBookWordBean word : phrase.words) {
                if (word.cueStartMs > timeMs + 1500) {
                    // next cue is too far ahead: no word at this time
                    return null;
                } else if (word.cueStartMs <= timeMs) {
                    previousWord = word;
                } else {
                    return previousWord;
                }
            }
        }
        return previousWord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sectionAudio);
        dest.writeList(phrases);
    }

    private ListenBookSectionBean(Parcel in) {
        sectionAudio = in.readString();
        phrases = new ArrayList<ListenBookPhraseBean>();
        in.readList(phrases, ListenBookPhraseBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ListenBookSectionBean> CREATOR = new Parcelable.Creator<ListenBookSectionBean>() {
        public ListenBookSectionBean createFromParcel(Parcel in) {
            return new ListenBookSectionBean(in);
        }

        public ListenBookSectionBean[] newArray(int size) {
            return new ListenBookSectionBean[size];
        }
    };
}
