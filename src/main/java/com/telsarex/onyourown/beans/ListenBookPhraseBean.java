/*
 * Represents one phrase of a section as its ordered list of words, parsed from JSON and
 * parcelable. getList maps a JSON array to phrases. Each phrase parses its required words array
 * through ListenBookWordBean.getList. Only the words are parceled or serialized.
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

public class ListenBookPhraseBean implements Parcelable, Serializable {
    public List<ListenBookWordBean> words;
    /**
     * Back-reference filled by ListenBookBean.addLinkages. It is transient and not parceled, so it
     * is null after deserialization or unparceling until addLinkages runs again.
     */
    transient public ListenBookSectionBean section;

    public ListenBookPhraseBean() {
    }

    /**
     * Phrases keep the JSON array order, which findWordByTime relies on when it scans words.
     */
    public static ArrayList<ListenBookPhraseBean> getList(Object object) throws JsonException {
        ArrayList<ListenBookPhraseBean> phrases = new ArrayList<ListenBookPhraseBean>();
        try {
            if (object instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) object).length(); i++) {
                    phrases.add(new ListenBookPhraseBean(((JSONArray) object).getJSONObject(i)));
                }
                return phrases;
            } else {
                throw new JsonException("Not a JSONArray", object);
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public ListenBookPhraseBean(JSONObject object) throws JsonException {
        try {
            words = ListenBookWordBean.getList(object.getJSONArray("words"));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(words);
    }

    /**
     * Words are read with the word class's loader so readList can recreate each element.
     */
    private ListenBookPhraseBean(Parcel in) {
        words = new ArrayList<ListenBookWordBean>();
        in.readList(words, ListenBookWordBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ListenBookPhraseBean> CREATOR = new Parcelable.Creator<ListenBookPhraseBean>() {
        public ListenBookPhraseBean createFromParcel(Parcel in) {
            return new ListenBookPhraseBean(in);
        }

        public ListenBookPhraseBean[] newArray(int size) {
            return new ListenBookPhraseBean[size];
        }
    };
}
