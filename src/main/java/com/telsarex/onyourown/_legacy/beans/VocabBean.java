/*
 * Holds one vocabulary entry read from a JSON object and carries it between Android components as
 * a Parcelable. The parcel constructor reads the six strings back in the same order that
 * writeToParcel writes them.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** A vocabulary word of the book (get_ebook_vocab_data_by_book_word_info_id), as the book's vocab dialog shows it. */
public class VocabBean implements Parcelable {
    public String word;
    public String partOfSpeech;
    public String definition;
    public String sentence;
    public String audioUrl;
    public String imageUrl;

    /**
     * A key missing from the JSON object yields an empty string rather than null, so a partial
     * entry still builds.
     */
    public VocabBean(JSONObject json) {
        word = json.optString("word");
        partOfSpeech = json.optString("part_of_speech");
        definition = json.optString("definition");
        sentence = json.optString("sentence");
        audioUrl = json.optString("audio_url");
        imageUrl = json.optString("image_url");
    }

    /**
     * The reads must follow writeToParcel's order exactly. Swapping two of them would silently
     * put, for example, the definition into partOfSpeech, since every field is a plain string.
     */
    protected VocabBean(Parcel in) {
        word = in.readString();
        partOfSpeech = in.readString();
        definition = in.readString();
        sentence = in.readString();
        audioUrl = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeString(partOfSpeech);
        dest.writeString(definition);
        dest.writeString(sentence);
        dest.writeString(audioUrl);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VocabBean> CREATOR = new Creator<VocabBean>() {
        public VocabBean createFromParcel(Parcel in) {
            return new VocabBean(in);
        }

        public VocabBean[] newArray(int size) {
            return new VocabBean[size];
        }
    };
}
