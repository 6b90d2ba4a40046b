/*
 * Holds a read-along book as pages keyed by page number and links its parts to one another. Pages,
 * sections, phrases and words come from a JSON array through ListenBookPageBean.getMap.
 * addLinkages then sets each word's phrase, each phrase's section, and each section's page and
 * last word. These back-references are transient and are not parceled, so both constructors call
 * addLinkages after filling pages.
 */
package com.telsarex.onyourown.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListenBookBean implements Parcelable, Serializable {
    public Map<Integer, ListenBookPageBean> pages;

    public ListenBookBean() {
    }

    public static ListenBookBean getMap(Object object) throws JsonException {
        return new ListenBookBean(object);
    }

    /**
     * Walks every page, section, phrase and word. lastWord ends as the final word of the last
     * phrase in the section that has any words, or null when the section has no words. Returns
     * this so the call can be chained, for example to rebuild the transient links after Java
     * deserialization.
     */
    public ListenBookBean addLinkages() {
        for (ListenBookPageBean page : pages.values()) {
            for (ListenBookSectionBean section : page.sections) {
                ListenBookWordBean lastWord = null;
                for (ListenBookPhraseBean phrase : section.phrases) {
                    for (ListenBookWordBean word : phrase.words) {
                        word.phrase = phrase;
                        lastWord = word;
                    }
                    phrase.section = section;
                }
                section.page = page;
                section.lastWord = lastWord;
            }
        }
        return this;
    }

    public ListenBookBean(Object object) throws JsonException {
        pages = ListenBookPageBean.getMap(object);
        addLinkages();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(pages);
    }

    /**
     * The map must exist before readMap fills it.
     */
    @SuppressLint("UseSparseArrays") private ListenBookBean(Parcel in) {
        pages = new HashMap<Integer, ListenBookPageBean>();
        in.readMap(pages, ListenBookPageBean.class.getClassLoader());
        addLinkages();
    }

    public static final Parcelable.Creator<ListenBookBean> CREATOR = new Parcelable.Creator<ListenBookBean>() {
        public ListenBookBean createFromParcel(Parcel in) {
            return new ListenBookBean(in);
        }

        public ListenBookBean[] newArray(int size) {
            return new ListenBookBean[size];
        }
    };

    /**
     * Pairs a book with a book number string so both can be passed as one Serializable object.
     */
    @SuppressWarnings("serial")
    public static class ListenBookBeanWrapper implements Serializable{

        public ListenBookBean mListenBook;
        public String mKidsBookNum;

        public ListenBookBeanWrapper(ListenBookBean book, String kidsBookNum) {
            mListenBook = book;
            mKidsBookNum = kidsBookNum;
        }
    }
}
