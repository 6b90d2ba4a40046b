/*
 * Holds a whole listen book: pages of timed words keyed by page number, the page numbers that
 * carry notes, the user's drawing strokes, the drawing codes and two feature flags. A book is
 * built from a JSON object, either directly, through getListenBookBean or through
 * populateFromJson, or it is rebuilt from a Parcel. Both routes end with addLinkages, which fills
 * the transient back-references from words up to their page; neither parcelling nor Java
 * serialization carries those links. The drawing methods then read and edit bookDrawingDataList in
 * place, and getPageNumbersWithNotesTemp drains the notes list.
 */
package com.telsarex.onyourown._legacy.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.book.BookPaintPath;
import com.telsarex.onyourown._legacy.framework.OyoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenBookBean implements Parcelable, Serializable, LazJsonBean {

    private static final long serialVersionUID = 1L;

    /**
     * Pages in the order they appear in book_listen_data, keyed by page number. This stays null
     * when that array is missing or empty.
     */
    public LinkedHashMap<Integer, ListenBookPageBean> pages;
    /**
     * Filled only from book_notes_data and emptied by getPageNumbersWithNotesTemp, so its contents
     * are handed out once.
     */
    private List<Integer> pageNumbersWithNotes = new ArrayList<Integer>();
    public List<BookDrawingDataBean> bookDrawingDataList = new ArrayList<BookDrawingDataBean>();
    public List<BookDrawingCodeBean> bookDrawingCodeList = new ArrayList<BookDrawingCodeBean>();
    /**
     * Taken from show_recorder, and false when that key is absent.
     */
    public boolean showRecorder;
    /**
     * True whenever book_drawing_data is present as an array, even when omitUserData stops its
     * strokes from being loaded.
     */
    public boolean drawingToolsAllowed;

    public ListenBookBean() {}

    // Parcelable interface

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order (pages, notes, drawing data, drawing codes, flags) must match the read
        // order in the Parcel constructor.
        out.writeMap(pages);
        out.writeList(pageNumbersWithNotes);
        out.writeList(bookDrawingDataList);
        out.writeList(bookDrawingCodeList);
        out.writeBooleanArray(new boolean[] {showRecorder, drawingToolsAllowed});
    }

    public static final Parcelable.Creator<ListenBookBean> CREATOR = new Parcelable.Creator<ListenBookBean>() {
        public ListenBookBean createFromParcel(Parcel in) {
            return new ListenBookBean(in);
        }

        public ListenBookBean[] newArray(int size) {
            return new ListenBookBean[size];
        }
    };

    @SuppressLint("UseSparseArrays")
    private ListenBookBean(Parcel in) {
        pages = new LinkedHashMap<Integer, ListenBookPageBean>();
        // Each map value is rebuilt by ListenBookPageBean's CREATOR, which is found through that
        // class's class loader.
        in.readMap(pages, ListenBookPageBean.class.getClassLoader());
        pageNumbersWithNotes = new ArrayList<Integer>();
        in.readList(pageNumbersWithNotes, ListenBookBean.class.getClassLoader());
        bookDrawingDataList = new ArrayList<BookDrawingDataBean>();
        in.readList(bookDrawingDataList, BookDrawingDataBean.class.getClassLoader());
        bookDrawingCodeList = new ArrayList<BookDrawingCodeBean>();
        in.readList(bookDrawingCodeList, BookDrawingCodeBean.class.getClassLoader());
        // Parent links are transient and not parcelled, so they are restored here once all pages
        // are read.
        addLinkages();
        // Read last because writeToParcel writes the two flags last, as one two-element array.
        boolean[] booleans = new boolean[2];
        in.readBooleanArray(booleans);
        showRecorder = booleans[0];
        drawingToolsAllowed = booleans[1];
    }

    public ListenBookBean(JSONObject jsonBookData, boolean omitUserData) throws OyoException.JsonException {
        try {
            if (jsonBookData.has("book_listen_data") && jsonBookData.get("book_listen_data") instanceof JSONArray) {
                JSONArray json = (JSONArray) jsonBookData.get("book_listen_data");
                // pages is assigned only for a non-empty array. Every other case leaves it null,
                // and addLinkages and getPagesNumbersWithAudio both accept a null map.
                if (json.length() > 0) {
                    pages = ListenBookPageBean.getLinkedHashMap(json, omitUserData);
                }
            }
            if (jsonBookData.has("book_notes_data") && jsonBookData.get("book_notes_data") instanceof JSONArray) {
                // With omitUserData set, the notes are ignored and the list stays empty.
                if (!omitUserData) {
                    JSONArray json = (JSONArray) jsonBookData.get("book_notes_data");
                    // entries that are not page numbers are skipped
                    for (int i = 0; i < json.length(); i++) {
                        try {
                            Integer pageNumber = json.getInt(i);
                            pageNumbersWithNotes.add(pageNumber);
                        } catch (JSONException e) {
                        }
                    }
                }
            }
            // Reset so the list is never null, even when the key is absent or the array is empty.
            bookDrawingDataList = new ArrayList<BookDrawingDataBean>();
            if (jsonBookData.has("book_drawing_data") && jsonBookData.get("book_drawing_data") instanceof JSONArray) {
                drawingToolsAllowed = true;
                if (!omitUserData) {
                    JSONArray json = (JSONArray) jsonBookData.get("book_drawing_data");
                    if (json.length() > 0) {
                        bookDrawingDataList = BookDrawingDataBean.getList(json);
                    }
                }
            } else {
                drawingToolsAllowed = false;
            }
            // Same reset as the drawing data, so the codes list is never null.
            bookDrawingCodeList = new ArrayList<BookDrawingCodeBean>();
            if (jsonBookData.has("drawing_codes") && jsonBookData.get("drawing_codes") instanceof JSONArray) {
                JSONArray json = (JSONArray) jsonBookData.get("drawing_codes");
                if (json.length() > 0) {
                    bookDrawingCodeList = BookDrawingCodeBean.getList(json);
                }
            }
            showRecorder = jsonBookData.optBoolean("show_recorder", false);
            // Called last so that every page parsed above gets its back-references.
            addLinkages();
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    // getters and setters

    public List<Integer> getPageNumbersWithNotesTemp() {
        // Returns a copy of the note page numbers and then clears the stored list. For example,
        // notes [3, 7] come back once, and a second call returns [].
        List<Integer> returnVal = new ArrayList<Integer>();
        returnVal.addAll(pageNumbersWithNotes);
        pageNumbersWithNotes.clear();
        return returnVal;
    }

    @Override
    public void populateFromJson(JSONObject jsonData, Object... extraArgs) throws LazException.LazJsonException {
        try {
            boolean omitUserData = false;
            // When extraArgs[0] is given it must be a Boolean, and it becomes omitUserData;
            // otherwise omitUserData defaults to false.
            if (extraArgs.length > 0) {
                omitUserData = (Boolean) extraArgs[0];
            }
            // Parses into a temporary bean and only then copies its fields, so this object keeps
            // its old state if parsing throws.
            ListenBookBean listenBook = new ListenBookBean(jsonData, omitUserData);
            pages = listenBook.pages;
            pageNumbersWithNotes = listenBook.pageNumbersWithNotes;
            bookDrawingDataList = listenBook.bookDrawingDataList;
            bookDrawingCodeList = listenBook.bookDrawingCodeList;
            showRecorder = listenBook.showRecorder;
            drawingToolsAllowed = listenBook.drawingToolsAllowed;
        } catch (OyoException e) {
            // The OyoException is converted to the library's exception type, keeping its title and
            // raw data.
            throw new LazException.LazJsonException(e.getTitle(), e.getRawData());
        }
    }

    // static methods

    public static ListenBookBean getListenBookBean(Object jsonValue) throws OyoException.JsonException {
        ListenBookBean listenBook = null;
        // Anything but a JSONObject, including null, is rejected with a JsonException that carries
        // the value.
        if (jsonValue instanceof JSONObject) {
            JSONObject jsonData = (JSONObject) jsonValue;
            listenBook = new ListenBookBean(jsonData, false);
        } else {
            throw new OyoException.JsonException("bad ebook data", jsonValue);
        }
        return listenBook;
    }

    // public methods

    public ListenBookBean addLinkages() {
        // Walks page, section, phrase and word, setting word.phrase, phrase.section, section.page
        // and section.lastWord. lastWord ends as the last word seen across all of the section's
        // phrases, or null if the section has none. Returns this so calls can chain.
        if (pages != null && pages.size() > 0) {
            for (ListenBookPageBean page : pages.values()) {
                for (ListenBookSectionBean section : page.sections) {
                    ListenBookWordBean lastWord = null;
                    for (ListenBookPhraseBean phrase : section.phrases) {
                        for (ListenBookWordBean word : phrase.words) {
                            lastWord = word;
                            word.phrase = phrase;
                        }
                        phrase.section = section;
                    }
                    section.lastWord = lastWord;
                    section.page = page;
                }
            }
        }
        return this;
    }

    /**
     * Returns an ArrayList containing the page numbers that have audio attached.
     */
    public List<Integer> getPagesNumbersWithAudio() {
        List<Integer> returnList = new ArrayList<Integer>();

        if (pages != null && pages.size() > 0) {
            // Keys come out in the map's insertion order, which is the order of the JSON pages.
            // With no pages the method returns an empty list, never null.
            returnList = new ArrayList<Integer>(pages.keySet());
        }

        return returnList;
    }

    public int removeLatestDrawingDataFromPages(int primaryPage, int secondPage) {
        // Scans from the end so the most recently added stroke on either page is removed, and
        // returns that stroke's page number, or -1 when neither page has one. Example: strokes on
        // pages [4, 5, 4] with pages 4 and 5 remove the entry at index 2 and return 4.
        for (int x = bookDrawingDataList.size() - 1; x >= 0; x--) {
            BookDrawingDataBean drawingData = bookDrawingDataList.get(x);
            if (drawingData.pageNumber == primaryPage || drawingData.pageNumber == secondPage) {
                bookDrawingDataList.remove(drawingData);
                return drawingData.pageNumber;
            }
        }
        return -1;
    }

    public List<BookDrawingDataBean> getDrawingDataForPage(int pageNumber) {
        // Returns a new list in stored order, which is empty when the page has no strokes.
        List<BookDrawingDataBean> returnList = new ArrayList<BookDrawingDataBean>();
        for (BookDrawingDataBean drawingData : bookDrawingDataList) {
            if (drawingData.pageNumber == pageNumber) {
                returnList.add(drawingData);
            }
        }
        return returnList;
    }

    public List<BookDrawingCodeBean> getDrawingCodesForType(String drawingTypeId) {
        // Returns a new list of the matching codes in stored order.
        List<BookDrawingCodeBean> returnList = new ArrayList<BookDrawingCodeBean>();
        for (BookDrawingCodeBean code : bookDrawingCodeList) {
            if (code.drawingTypeId.equals(drawingTypeId)) {
                returnList.add(code);
            }
        }
        return returnList;
    }

    public void addDrawingPath(int pageNumber, BookPaintPath drawingPath) {
        // The list is a public field and may have been set to null from outside, so it is
        // recreated before appending.
        if (bookDrawingDataList == null) {
            bookDrawingDataList = new ArrayList<BookDrawingDataBean>();
        }
        bookDrawingDataList.add(new BookDrawingDataBean(pageNumber, drawingPath));
    }
}
