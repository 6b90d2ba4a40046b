/*
 * Holds one word of a listen-book page as parsed from JSON: its text, ids, audio URL, on-page box
 * and cue start time, plus display flags. getList turns a JSON array into beans and passes each
 * one through shrinkify. shrinkify replaces a stored audio URL that equals the dictionary URL
 * built from the word with the useDefaultAudioUrl flag, and getAudioUrl rebuilds that URL on
 * demand from getAnticipatedContentServerPrefix. The bean also travels as a Parcel, where
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.telsarex.onyourown._legacy.beans;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.setting.AppSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenBookWordBean implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String word;
    public int wordId, wordInfoId;
    protected String audioUrl;
    /**
     * When true, audioUrl has been set to null and getAudioUrl derives the URL from word instead.
     */
    public boolean useDefaultAudioUrl;
    /**
     * Page box of the word; JSON ints are cast to short, so values outside -32768..32767 wrap.
     */
    public short top, left, width, height;
    public int cueStartMs;
    public boolean isHighlighted, hasDefinition;

    public boolean isAccessibilitySelected;

	/**
	 * Neither written to the Parcel nor kept by Java serialization because it is transient, so it
	 * is null after either round trip.
	 */
	public transient ListenBookPhraseBean phrase;

    public String getAudioUrl() {
        if (useDefaultAudioUrl) {
            // Example: word "Don't" is lowercased to "don't" and escaped to "don_t", giving the
            // prefix plus audio/dictionary/don_t.mp3.
            return getAnticipatedContentServerPrefix() + "audio/dictionary/" + getWordEscaped(word.toLowerCase(Locale.ROOT)) + ".mp3";
        } else {
            return audioUrl;
        }
    }

    public static ArrayList<ListenBookWordBean> getList(Object object, boolean ignoreHighlightSetting) throws OyoException.JsonException {
        ArrayList<ListenBookWordBean> list = new ArrayList<ListenBookWordBean>();
        try {
            if (!(object instanceof JSONArray))
                throw new OyoException.JsonException("Not a JSONArray", object);
            for (int i = 0; i < ((JSONArray) object).length(); i++) {
                ListenBookWordBean bean = new ListenBookWordBean(((JSONArray) object).getJSONObject(i), ignoreHighlightSetting);
                list.add(bean);
                // Runs after the bean is added, but it changes the same object, so the list holds
                // the shrunk bean.
                shrinkify(bean);
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
        return list;
    }

    private static String getWordEscaped(String src) {
        if (TextUtils.isEmpty(src)) return null;
        // Apostrophes become underscores to form the dictionary file name; null or empty input
        // gives null.
        return src.replaceAll("'", "_");
    }

    public static String getAnticipatedContentServerPrefix() {
        // Non-release builds that are not on the prod instance get a host built from the current
        // service instance alias; every other case gets the fixed production host.
        if (!Util.isReleaseVersion(LazApplication.getAppContext()) && !Util.isInstance("prod")) {
            return "http://" + AppSettings.getInstance().getCurrentServiceInstance().getAlias() + ".content.reading-app.example/";
        } else {
            return "http://content.reading-app.example/";
        }
    }

    // Drops the stored audio URL when it equals the default dictionary URL for the word
    private static void shrinkify(ListenBookWordBean b) {

        if (TextUtils.isEmpty(b.audioUrl) || TextUtils.isEmpty(b.word)) return;

        // Must build the URL exactly as getAudioUrl does; otherwise a matching URL would not be
        // recognised, or the rebuilt URL would differ from the one dropped.
        String defaultAudioUrl = getAnticipatedContentServerPrefix() + "audio/dictionary/" + getWordEscaped(b.word.toLowerCase(Locale.ROOT)) + ".mp3";

        if (b.audioUrl.equals(defaultAudioUrl)) {
            b.audioUrl = null;
            b.useDefaultAudioUrl = true;
        }
    }

    public ListenBookWordBean(JSONObject o, boolean ignoreHighlightSetting) throws OyoException.JsonException {
        try {
            word = o.has("word") ? o.getString("word") : "";
            wordId = o.has("book_word_id") ? o.getInt("book_word_id") : 0;
            wordInfoId = o.has("book_word_info_id") ? o.getInt("book_word_info_id") : 0;
            // audio_url, the four box keys and cue_start_ms are required: a missing one throws
            // JSONException, which is rethrown as OyoException.JsonException. An empty audio_url
            // is stored as null.
            audioUrl = o.getString("audio_url");
            if (TextUtils.isEmpty(audioUrl)) audioUrl = null;
            top = (short) o.getInt("top");
            left = (short) o.getInt("left");
            width = (short) o.getInt("width");
            height = (short) o.getInt("height");
            cueStartMs = o.getInt("cue_start_ms");
            // Always false when the caller asks to ignore highlights; otherwise the highlighted
            // key must be present and true.
            isHighlighted = !ignoreHighlightSetting && o.has("highlighted") && OyoUtils.optBoolean(o, "highlighted");
            // A definition needs both a non-zero book_word_info_id and a vocab_word_id above zero.
            hasDefinition = wordInfoId != 0 && o.has("vocab_word_id") && (o.getInt("vocab_word_id") > 0);
            isAccessibilitySelected = false;
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    public RectF getRectF() {
        // The short fields are summed as ints: left 10, top 20, width 30 and height 5 give the
        // rect (10, 20, 40, 25).
        return new RectF(left, top, left + width, top + height);
    }

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(word);
		dest.writeInt(wordId);
		dest.writeInt(wordInfoId);
		dest.writeString(audioUrl);

		dest.writeInt(top);
		dest.writeInt(left);
		dest.writeInt(width);
		dest.writeInt(height);

		dest.writeInt(cueStartMs);

		// The flag order here must match the array indexes read back in the Parcel constructor.
		boolean[] array = {isHighlighted, hasDefinition, useDefaultAudioUrl, isAccessibilitySelected};
		dest.writeBooleanArray(array);
	}
	
	// parcelling part
	private ListenBookWordBean(Parcel in) {

		this.word = in.readString();
		this.wordId = in.readInt();
		this.wordInfoId = in.readInt();
		this.audioUrl = in.readString();

		// The shorts travel as ints and are cast back here.
		this.top = (short) in.readInt();
		this.left = (short) in.readInt();
		this.width = (short) in.readInt();
		this.height = (short) in.readInt();

		this.cueStartMs = in.readInt();
		
		boolean[] array = new boolean[4];
		in.readBooleanArray(array);
		this.isHighlighted = array[0];
		this.hasDefinition = array[1];
		this.useDefaultAudioUrl = array[2];
		this.isAccessibilitySelected = array[3];

	}

	public ListenBookWordBean() {
	}

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ListenBookWordBean> CREATOR = new Parcelable.Creator<ListenBookWordBean>() {
		public ListenBookWordBean createFromParcel(Parcel in) {
			return new ListenBookWordBean(in);
		}

		public ListenBookWordBean[] newArray(int size) {
			return new ListenBookWordBean[size];
		}
	};

}
