/*
 * Models one level's response from the server and carries it between components as a Parcelable.
 * populateFromJson reads a product area and a collection key from extraData and passes the same
 * extraData to a LevelMetaDataBean. It turns each JSON array into its bean list, using an empty
 * array when a key is missing, and also derives the double-star book and the alert.
 * populateBooksFromJson can later replace only the books from a separate response.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.KazTextUtils;
import com.telsarex.onyourown.domain.student.model.explorezone.AlertMessage;
import com.telsarex.onyourown.domain.student.model.gallery.GallerySliderType;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.student.vocab.VocabAssignmentWordBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelBean implements Parcelable, LazJsonBean {
	public static final Parcelable.Creator<LevelBean> CREATOR = new Parcelable.Creator<LevelBean>() {
		public LevelBean createFromParcel(Parcel in) {
			return new LevelBean(in);
		}

		public LevelBean[] newArray(int size) {
			return new LevelBean[size];
		}
	};
	public String message;
	public String assignmentMessage;
	public String dueDays;
	public String activitiesRemaining;
	public String bookListId;
	public LevelMetaDataBean metaDataBean;
	public List<BookCollectionLevelBean> levelRanges;
	public List<BookCollectionLanguageBean> availableLanguages;
	public BookCollectionBean collectionBeanFromBookList;
	public List<BookListObjectBean> books;
	public List<VocabAssignmentWordBean> wordList;
	public boolean isOldResponse;
	public boolean hasMore;
	public boolean showCardThumbnails;
	public int sliderPos;
	public GallerySliderType sliderType = GallerySliderType.UNKNOWN;
	public AlertMessage alertMessage;

	public LevelBean() {
	}

	/**
	 * Reads in the same order writeToParcel writes. The three flags travel as one boolean array of
	 * length 3, so their index positions must match on both sides.
	 */
	private LevelBean(Parcel in) {
		this.message = in.readString();
		this.assignmentMessage = in.readString();
		this.dueDays = in.readString();
		this.activitiesRemaining = in.readString();
		this.bookListId = in.readString();
		this.metaDataBean = in.readParcelable(LevelMetaDataBean.class.getClassLoader());

		// Each list is created empty before readList fills it, so these lists are never null after
		// unparcelling.
		this.levelRanges = new ArrayList<BookCollectionLevelBean>();
		in.readList(this.levelRanges, BookCollectionLevelBean.class.getClassLoader());

		this.availableLanguages = new ArrayList<BookCollectionLanguageBean>();
		in.readList(this.availableLanguages, BookCollectionLanguageBean.class.getClassLoader());

		this.collectionBeanFromBookList = in.readParcelable(BookCollectionBean.class.getClassLoader());

		this.books = new ArrayList<BookListObjectBean>();
		in.readList(this.books, BookListObjectBean.class.getClassLoader());

		this.wordList = new ArrayList<VocabAssignmentWordBean>();
		in.readList(this.wordList, VocabAssignmentWordBean.class.getClassLoader());

		boolean[] tmpboolArray = new boolean[3];
		in.readBooleanArray(tmpboolArray);
		this.isOldResponse = tmpboolArray[0];
		this.hasMore = tmpboolArray[1];
		this.showCardThumbnails = tmpboolArray[2];

		// The slider type crosses as a Serializable and is cast back.
		this.sliderType = (GallerySliderType) in.readSerializable();
		this.sliderPos = in.readInt();
		this.alertMessage = in.readParcelable(AlertMessage.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.message);
		out.writeString(this.assignmentMessage);
		out.writeString(this.dueDays);
		out.writeString(this.activitiesRemaining);
		out.writeString(this.bookListId);
		out.writeParcelable(this.metaDataBean, 0);
		out.writeList(this.levelRanges);
		out.writeList(this.availableLanguages);
		out.writeParcelable(this.collectionBeanFromBookList, 0);
		out.writeList(this.books);
		out.writeList(this.wordList);

		boolean[] tmpboolArray = new boolean[3];
		tmpboolArray[0] = this.isOldResponse;
		tmpboolArray[1] = this.hasMore;
		tmpboolArray[2] = this.showCardThumbnails;
		out.writeBooleanArray(tmpboolArray);

		out.writeSerializable(this.sliderType);
		out.writeInt(this.sliderPos);
		out.writeParcelable(this.alertMessage, 0);
	}

	@Override
	public void populateFromJson(JSONObject json, Object... extraData)
			throws LazException.LazJsonException {
		ProductArea productArea = null;
		// When present, extraData[0] must be a ProductArea and extraData[1] a String. Any other
		// type fails the cast with a ClassCastException, not a LazJsonException.
		if (extraData != null && extraData.length > 0) {
			productArea = (ProductArea) extraData[0];
		}
		String bookListCollectionKey = null;
		if (extraData != null && extraData.length > 1) {
			bookListCollectionKey = (String) extraData[1];
		}

		try {
			this.message = json.isNull("message") ? null : json.optString("message", null);
			this.assignmentMessage = json.isNull("teacher_assignment_message") ? null : json.optString("teacher_assignment_message", null);
			String tmpDueDays = json.optString("due_days", "");
			// A missing due_days gives the empty default, and a value whose text reads "null" is
			// also mapped to empty, so dueDays is never null here. resources_left follows the same
			// rule.
			this.dueDays = tmpDueDays.equals("null") ? "" : json.optString("due_days", "");
			String tmpActivitiesRemaining = json.optString("resources_left", "");
			this.activitiesRemaining = tmpActivitiesRemaining.equals("null") ? "" : json.optString("resources_left", "");
			this.bookListId = KazTextUtils.getJsonOptString(json, "book_list_id");

			this.metaDataBean = new LevelMetaDataBean();
			// The metadata bean gets the same extraData, so it also takes its product area from
			// extraData[0].
			this.metaDataBean.populateFromJson(json, extraData);

			JSONArray levelWordListArray = json.optJSONArray("word_list");
			if (levelWordListArray == null) {
				levelWordListArray = new JSONArray();
			}
			this.wordList = VocabAssignmentWordBean.getList(levelWordListArray);

			JSONArray levelBooksArray = json.optJSONArray("book_list");
			if (levelBooksArray == null) {
				levelBooksArray = new JSONArray();
			}
			this.books = BookListObjectBean.getList(levelBooksArray, productArea);
			// Marks at most one book: the first BookListBookBean whose kidsBookNum equals
			// double_star_resource_id. For example, with an id of 42 and books 17, 42, 42, only
			// the second entry is flagged. Other BookListObjectBean kinds are skipped.
			if (json.has("double_star_resource_id")) {
				for (BookListObjectBean bookListBean : this.books) {
					if (bookListBean instanceof BookListBookBean) {
						BookListBookBean bookBean = (BookListBookBean) bookListBean;
						if (bookBean.kidsBookNum.equals(json.optString("double_star_resource_id", null))) {
							bookBean.isDoubleStarBook = true;
							bookBean.isDoubleStarDebug = json.optBoolean("double_star_debug", false);
							break;
						}
					}
				}
			}

			this.hasMore = Util.optBoolean(json, "has_more");
			this.showCardThumbnails = Util.optBoolean(json, "show_card_thumbnails", false);

			// levels takes priority over bookroom_collections. The collection branch runs only
			// when a non-empty key was passed in extraData[1], and it picks the first collection
			// whose id matches. With neither, levelRanges and collectionBeanFromBookList keep
			// their current values. A levels value that is not an array throws JSONException,
			// which surfaces as LazJsonException.
			if (json.has("levels")) {
				JSONArray bookListLevelsJsonArray = json.getJSONArray("levels");
				this.levelRanges = BookCollectionLevelBean.getList(bookListLevelsJsonArray);
			} else if (!TextUtils.isEmpty(bookListCollectionKey) && json.has("bookroom_collections")) {
				JSONArray bookroomCollectionsJsonArray = json.getJSONArray("bookroom_collections");
				List<BookCollectionBean> bookroomCollectionBeans = BookCollectionBean.getList(bookroomCollectionsJsonArray);
				for (BookCollectionBean bookCollectionBean : bookroomCollectionBeans) {
					if (bookCollectionBean.collectionId != null && bookCollectionBean.collectionId.equals(bookListCollectionKey)) {
						this.collectionBeanFromBookList = bookCollectionBean;
						break;
					}
				}
			}

			JSONArray bookListLanguagesJsonArray = json.optJSONArray("languages");
			if (bookListLanguagesJsonArray == null) {
				bookListLanguagesJsonArray = new JSONArray();
			}
			this.availableLanguages = BookCollectionLanguageBean.getList(bookListLanguagesJsonArray);

			// Only non-release builds scan the raw book objects, so isOldResponse is not touched
			// here in a release build. A single book carrying any one of the five keys is enough
			// to set it. An entry that is not an object throws and fails the whole parse.
			if (!Util.isReleaseVersion(LazApplication.getAppContext())) {
				// flag responses that still use the old book metadata format
				outerloop:
				for (int i = 0; i < levelBooksArray.length(); i++) {
					JSONObject book = levelBooksArray.getJSONObject(i);
					if (book.has("sortable_title")
							|| book.has("book_page_count")
							|| book.has("orientation")
							|| book.has("level")
							|| book.has("allow_record")) {
						this.isOldResponse = true;
						break outerloop;
					}
				}
			}

			// An absent alert_message clears alertMessage, but one that is present and not an
			// object leaves the previous value in place.
			if (json.has("alert_message")) {
				JSONObject alertMessageJson = json.optJSONObject("alert_message");
				if (alertMessageJson != null) {
					String text = KazTextUtils.getJsonOptString(alertMessageJson, "text");
					String audioUrl = KazTextUtils.getJsonOptString(alertMessageJson, "audio_url");
					String imageType = KazTextUtils.getJsonOptString(alertMessageJson, "image_type");

					this.alertMessage = new AlertMessage(text, audioUrl, imageType);
				}
			} else {
				this.alertMessage = null;
			}

		} catch (JSONException e) {
			// Fields assigned before the failure keep their new values, so a failed parse leaves
			// the bean partly filled.
			throw new LazException.LazJsonException(e);
		}
	}

	/**
	 * Parses a separate response and replaces books only when it has a books array, with no
	 * product area applied. Parse errors are printed and swallowed, leaving books as they were.
	 */
	public void populateBooksFromJson(String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			JSONArray booksArray = json.optJSONArray("books");
			if (booksArray != null) {
				this.books = BookListObjectBean.getListFromBooksJson(booksArray);
			}
		} catch (JSONException | LazException.LazJsonException e) {
			e.printStackTrace();
		}
	}
}
