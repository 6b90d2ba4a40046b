/*
 * Holds one page of a listen book: its id and number, the sections of timed words, up to three
 * selected words, optional animation content with its audio delays, and the page size. Pages are
 * built from a JSON page object, usually through getLinkedHashMap, which builds the whole page
 * map. Parsing descends through ListenBookSectionBean, ListenBookPhraseBean and
 * ListenBookWordBean, and omitUserData is passed down at each level. In a Parcel the selected
 * words travel as word ids and are resolved again against the rebuilt word objects, because the
 * word objects themselves are written only inside sections.
 */
package com.telsarex.onyourown._legacy.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenBookPageBean implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public String pageId;
    public int pageNumber;
    public List<ListenBookSectionBean> sections;
    /**
     * Not read from JSON; it starts false.
     */
    public boolean showHandles;
    /**
     * Word ids used only while reading from a Parcel, where 0 means no selection.
     */
    private int selectedWord1Id;
    private int selectedWord2Id;
    private int selectedWord3Id;
    /**
     * These point at word objects inside sections, so after unparcelling they are looked up by id
     * rather than copied.
     */
    public ListenBookWordBean selectedWord1;
    public ListenBookWordBean selectedWord2;
    public ListenBookWordBean selectedWord3;
    /**
     * This and the animation fields below are set only when animation_content exists; otherwise
     * they keep 0 or null.
     */
    public int animationContentDirectory;
    public String animationContentUrl;
    public String animationContentAudioUrl;
    public String animationContentZipUrl;
    public int delayBeforeListenAudioStart;
    public int delayAfterListenAudioCompletion;
    public int pageWidth;
    public int pageHeight;

    public static final Float defaultPageWidthPortrait = 533f;
    public static final Float defaultPageWidthLandscape = 824f;

    public boolean hasAnimation;

    public ListenBookPageBean() {}

    // Parcelable interface

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(pageNumber);
        out.writeString(pageId);
        out.writeList(sections);
        // Both flags go in one array. The reader takes showHandles right away and assigns
        // hasAnimation after matching the selected words.
        out.writeBooleanArray(new boolean[] {showHandles, hasAnimation});
        // A missing selection is written as 0, which the Parcel constructor reads as no selection.
        out.writeInt(selectedWord1 != null ? selectedWord1.wordId : 0);
        out.writeInt(selectedWord2 != null ? selectedWord2.wordId : 0);
        out.writeInt(selectedWord3 != null ? selectedWord3.wordId : 0);
        out.writeInt(animationContentDirectory);
        out.writeString(animationContentUrl);
        out.writeString(animationContentAudioUrl);
        out.writeString(animationContentZipUrl);
        out.writeInt(delayBeforeListenAudioStart);
        out.writeInt(delayAfterListenAudioCompletion);
        out.writeInt(pageWidth);
        out.writeInt(pageHeight);
    }

    public static final Parcelable.Creator<ListenBookPageBean> CREATOR = new Parcelable.Creator<ListenBookPageBean>() {
        public ListenBookPageBean createFromParcel(Parcel in) {
            return new ListenBookPageBean(in);
        }

        public ListenBookPageBean[] newArray(int size) {
            return new ListenBookPageBean[size];
        }
    };

    private ListenBookPageBean(Parcel in) {
        boolean[] booleans = new boolean[2];
        pageNumber = in.readInt();
        pageId = in.readString();
        sections = new ArrayList<ListenBookSectionBean>();
        in.readList(sections, ListenBookSectionBean.class.getClassLoader());
        in.readBooleanArray(booleans);
        showHandles = booleans[0];
        selectedWord1Id = in.readInt();
        selectedWord2Id = in.readInt();
        selectedWord3Id = in.readInt();
        // Looks up each non-zero id among the parcelled words. The scan stops as soon as all three
        // are found, so with fewer than three selections it walks every word.
        if (sections != null) {
            outerloop:
            for (ListenBookSectionBean section : sections) {
                if (section.phrases != null) {
                    for (ListenBookPhraseBean phrase : section.phrases) {
                        if (phrase.words != null) {
                            for (ListenBookWordBean word : phrase.words) {
                                if (selectedWord1Id != 0 && word.wordId == selectedWord1Id) {
                                    selectedWord1 = word;
                                }
                                if (selectedWord2Id != 0 && word.wordId == selectedWord2Id) {
                                    selectedWord2 = word;
                                }
                                if (selectedWord3Id != 0 && word.wordId == selectedWord3Id) {
                                    selectedWord3 = word;
                                }
                                if (selectedWord1 != null && selectedWord2 != null && selectedWord3 != null) {
                                    break outerloop;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The flags array was read earlier to keep the Parcel order, and hasAnimation is only
        // assigned here.
        hasAnimation = booleans[1];
        animationContentDirectory = in.readInt();
        animationContentUrl = in.readString();
        animationContentAudioUrl = in.readString();
        animationContentZipUrl = in.readString();
        delayBeforeListenAudioStart = in.readInt();
        delayAfterListenAudioCompletion = in.readInt();
        pageWidth = in.readInt();
        pageHeight = in.readInt();
    }

    @SuppressLint("UseSparseArrays")
    public static LinkedHashMap<Integer, ListenBookPageBean> getLinkedHashMap(Object jsonValue, boolean omitUserData) throws OyoException.JsonException {
        // A later entry with the same page_number replaces the earlier value but keeps the earlier
        // position in the map.
        LinkedHashMap<Integer, ListenBookPageBean> pages = new LinkedHashMap<Integer, ListenBookPageBean>();
        try {
            if (jsonValue instanceof JSONArray) {
                for (int x = 0; x < ((JSONArray) jsonValue).length(); x++) {
                    ListenBookPageBean page = new ListenBookPageBean(((JSONArray) jsonValue).getJSONObject(x), omitUserData);
                    pages.put(page.pageNumber, page);
                }
            } else {
                // Non-arrays, including null, are rejected. A JSONException from an element that
                // is not an object is wrapped as well.
                throw new OyoException.JsonException("Not a JSONArray", jsonValue);
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }

        return pages;
    }

    public ListenBookPageBean(JSONObject jsonPageData, boolean omitUserData) throws OyoException.JsonException {
        try {
            // width and height default to 0, while page_number, book_page_id and sections are
            // required and throw when missing.
            pageWidth = jsonPageData.optInt("width", 0);
            pageHeight = jsonPageData.optInt("height", 0);
            pageNumber = jsonPageData.getInt("page_number");
            pageId = jsonPageData.getString("book_page_id");
            sections = ListenBookSectionBean.getList(jsonPageData.getJSONArray("sections"), omitUserData);
            showHandles = false;
            // A page parsed from JSON never starts with a selection.
            selectedWord1Id = 0;
            selectedWord2Id = 0;
            selectedWord3Id = 0;
            selectedWord1 = null;
            selectedWord2 = null;
            selectedWord3 = null;
            // Inside animation_content, content_directory, url and both delays are required, while
            // audio_url and zip_url default to an empty string.
            JSONObject jsonAnimationContent = jsonPageData.optJSONObject("animation_content");
            if (jsonAnimationContent != null) {
                hasAnimation = true;
                animationContentDirectory = jsonAnimationContent.getInt("content_directory");
                animationContentUrl = jsonAnimationContent.getString("url");
                animationContentAudioUrl = jsonAnimationContent.optString("audio_url", "");
                animationContentZipUrl = jsonAnimationContent.optString("zip_url", "");
                delayBeforeListenAudioStart = jsonAnimationContent.getInt("audio_delay_before_speaking");
                delayAfterListenAudioCompletion = jsonAnimationContent.getInt("audio_delay_after_speaking");
            } else {
                hasAnimation = false;
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }
}
