/*
 * Holds one phrase of a listen book section as an ordered list of words, built from a JSON phrase
 * object or from a Parcel. getList turns a JSON array into phrases in array order, and each phrase
 * parses its required words array through ListenBookWordBean.getList, passing omitUserData on. The
 * section back-link is transient and never parcelled; ListenBookBean.addLinkages sets it.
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

public class ListenBookPhraseBean implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public List<ListenBookWordBean> words;
    /**
     * Null until addLinkages runs, which happens after every JSON or Parcel build of the whole
     * book.
     */
    public transient ListenBookSectionBean section;

    public ListenBookPhraseBean() {}

    // Parcelable interface

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the words are written, so the reader restores the same list and leaves section
        // unset.
        out.writeList(words);
    }

    public static final Parcelable.Creator<ListenBookPhraseBean> CREATOR = new Parcelable.Creator<ListenBookPhraseBean>() {
        public ListenBookPhraseBean createFromParcel(Parcel in) {
            return new ListenBookPhraseBean(in);
        }

        public ListenBookPhraseBean[] newArray(int size) {
            return new ListenBookPhraseBean[size];
        }
    };

    private ListenBookPhraseBean(Parcel in) {
        words = new ArrayList<ListenBookWordBean>();
        in.readList(words, ListenBookWordBean.class.getClassLoader());
    }

    public static ArrayList<ListenBookPhraseBean> getList(Object jsonValue, boolean omitUserData) throws OyoException.JsonException {
        ArrayList<ListenBookPhraseBean> phrases = new ArrayList<ListenBookPhraseBean>();
        try {
            // A non-array value, including null, is rejected with a JsonException.
            if (jsonValue instanceof JSONArray) {
                for (int x = 0; x < ((JSONArray) jsonValue).length(); x++) {
                    ListenBookPhraseBean phrase = new ListenBookPhraseBean(((JSONArray) jsonValue).getJSONObject(x), omitUserData);
                    phrases.add(phrase);
                }
            } else {
                throw new OyoException.JsonException("Not a JSONArray", jsonValue);
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
        return phrases;
    }

    public ListenBookPhraseBean(JSONObject jsonPhraseData, boolean omitUserData) throws OyoException.JsonException {
        try {
            // words is required, and a missing or non-array value becomes a JsonException.
            words = ListenBookWordBean.getList(jsonPhraseData.getJSONArray("words"), omitUserData);
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }
}
