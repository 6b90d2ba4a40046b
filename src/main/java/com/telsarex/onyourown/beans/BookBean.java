/*
 * Describes one book for display and for its activities, built from either a book-room JSON entry
 * or a reading-assessment entry, and passed between components through a Parcel. The JSON
 * constructor chooses one of two private parsers, and both fill the same instance in place.
 * getList uses the book-room parser for each array element and skips, after logging, any book that
 * raises BookBeanException. Both parsers use hi-res or normal image keys according to a shared
 * setting, and both drop the page list when its length differs from the page count.
 */
package com.telsarex.onyourown.beans;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown.OyoSingleton;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookBean implements Parcelable {
	public String assignmentId;
	public String assignmentName;
	public String title;
	public String kidsBookNum;
	public String quizId;
	/**
	 * Left empty when the JSON has no pages or the count disagrees with pageCount, so an empty
	 * list does not imply zero pages.
	 */
	public List<Integer> pageNumbers = new ArrayList<Integer>();
	
	public int pageCount;
	public String imageUrl;
	public String version;
	public String annotation;
	public String level;
	/**
	 * Numeric form of level from OyoUtils.getLevelAsInteger; only the book-room parser sets level
	 * and levelI.
	 */
	public int levelI;
	public String thumbnailUrl;
	public String decorationText;
	public String levelShape;
	/**
	 * ARGB ints from Color.parseColor; the book-room parser falls back to fixed colors when the
	 * level colors are missing.
	 */
	public int colorBackground;
	public int colorBorder;
	
	/**
	 * Both parsers default bookmark pages to 1; the has* flags below decide whether a bookmark is
	 * shown.
	 */
	public int bookmarkRead;
	public int bookmarkListen;
	public int bookmarkQuiz;

	public boolean listenBookReady;
	public boolean readAllowed;
	public boolean listenAllowed;
	public boolean quizAllowed;
	public boolean recordAllowed;
	public boolean recordUploadAllowed;
	public boolean quizDone;
	public boolean quizPerfect;
	public boolean readingDone;
	public boolean listenDone;
	public boolean isLandscape;
	
	public boolean hasBookmarkRead;
	public boolean hasBookmarkListen;
	public boolean hasBookmarkQuiz;

	
	public BookBean() {}
	
	/**
	 * isAssessment selects the parser; both throw JsonException for missing required keys and
	 * BookBeanException for unusable image options.
	 */
	public BookBean(JSONObject json, boolean isAssessment) throws JsonException, BookBeanException {
		if (isAssessment) BookBean.createBookBeanFromAssessmentJson(json, this);
		else 			  BookBean.createBookBeanFromJson(json, this);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must match the Parcel constructor exactly; the fourteen flags travel as one
	 * boolean array.
	 */
	@Override public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.assignmentId);
		out.writeString(this.assignmentName);
		out.writeString(this.title);
		out.writeString(this.kidsBookNum);
		out.writeString(this.quizId);
		out.writeList(this.pageNumbers);
		out.writeInt(this.pageCount);
		out.writeString(this.imageUrl);
		out.writeString(this.version);
		out.writeString(this.annotation);
		out.writeString(this.level);
		out.writeInt(this.levelI);
		out.writeString(this.thumbnailUrl);
		out.writeString(this.decorationText);
		out.writeString(this.levelShape);
		out.writeInt(this.colorBackground);
		out.writeInt(this.colorBorder);
		out.writeInt(this.bookmarkRead);
		out.writeInt(this.bookmarkListen);
		out.writeInt(this.bookmarkQuiz);
		out.writeBooleanArray(new boolean[] {
				this.listenBookReady,
				this.readAllowed,
				this.listenAllowed,
				this.quizAllowed,
				this.recordAllowed,
				this.recordUploadAllowed,
				this.quizDone,
				this.quizPerfect,
				this.readingDone,
				this.listenDone,
				this.isLandscape,
				this.hasBookmarkRead,
				this.hasBookmarkListen,
				this.hasBookmarkQuiz 
		});
	}
	
	public static final Creator<BookBean> CREATOR = new BookBeanCreator();
	
	/**
	 * Package-private so BookBeanCreator can call it; the array length 14 must equal what
	 * writeToParcel wrote, or readBooleanArray fails.
	 */
	BookBean(Parcel p) {
		this.assignmentId = p.readString();
		this.assignmentName = p.readString();
		this.title = p.readString();
		this.kidsBookNum = p.readString();
		this.quizId = p.readString();
		this.pageNumbers = new ArrayList<Integer>();
		// A fresh list is made first because readList appends into the list it is given.
		p.readList(this.pageNumbers, BookBean.class.getClassLoader());
		this.pageCount = p.readInt();
		this.imageUrl = p.readString();
		this.version = p.readString();
		this.annotation = p.readString();
		this.level = p.readString();
		this.levelI = p.readInt();
		this.thumbnailUrl = p.readString();
		this.decorationText = p.readString();
		this.levelShape = p.readString();
		this.colorBackground = p.readInt();
		this.colorBorder = p.readInt();
		this.bookmarkRead = p.readInt();
		this.bookmarkListen = p.readInt();
		this.bookmarkQuiz = p.readInt();
        boolean[] myBooleanArray = new boolean[14];
        p.readBooleanArray(myBooleanArray);
        this.listenBookReady = myBooleanArray[0];
        this.readAllowed = myBooleanArray[1];
        this.listenAllowed = myBooleanArray[2];
        this.quizAllowed = myBooleanArray[3];
        this.recordAllowed = myBooleanArray[4];
        this.recordUploadAllowed = myBooleanArray[5];
        this.quizDone = myBooleanArray[6];
        this.quizPerfect = myBooleanArray[7];
        this.readingDone = myBooleanArray[8];
        this.listenDone = myBooleanArray[9];
        this.isLandscape = myBooleanArray[10];
        this.hasBookmarkRead = myBooleanArray[11];
        this.hasBookmarkListen = myBooleanArray[12];
        this.hasBookmarkQuiz = myBooleanArray[13];
    }
	
	/**
	 * A non-array argument or a non-object element loses the whole list through JsonException,
	 * while BookBeanException drops only that book; for example, three entries where the second
	 * has image options without a large entry and reading allowed yield two beans.
	 */
	public static ArrayList<BookBean> getList(Object bookRoomBooksObj) throws JsonException {
		ArrayList<BookBean> entries = new ArrayList<BookBean>();
		try {
			if (!(bookRoomBooksObj instanceof JSONArray)) throw new JsonException("Not a JSONArray", bookRoomBooksObj);
			for (int i=0; i<((JSONArray) bookRoomBooksObj).length(); i++) {
				try {
					BookBean tmpBean = new BookBean();
					BookBean.createBookBeanFromJson(((JSONArray) bookRoomBooksObj).getJSONObject(i), tmpBean);
					entries.add(tmpBean);
				} catch (BookBeanException bbe) {
					OyoUtils.trackError("problem with book data for " + bbe.bookId);
				}
			}
		} catch (JSONException e) {
			throw new JsonException(e);
		}
		
		return entries;
	}
	
	private static BookBean createBookBeanFromAssessmentJson(JSONObject bookJson, BookBean bookBean) throws JsonException, BookBeanException {
		JSONObject imageOptionsThis, imageOptionsFull;
		JSONArray entryPages = null;
		try {
			// high_res_off forces normal resolution whatever its value; otherwise the singleton's
			// setting picks the image keys used below.
			boolean useHiRes = bookJson.has("high_res_off") ? false : OyoSingleton.getInstance().isUseHighRes();

			// Assessment books have an assignment name and always allow recording and upload;
			// read, listen and quiz flags keep their false defaults.
			bookBean.assignmentId = bookJson.optString("student_assignment_id", "0");
			bookBean.assignmentName = bookJson.getString("assignment_name");
			bookBean.title = bookJson.getString("sortable_title");
			bookBean.kidsBookNum = bookJson.getString("kids_book_id");
			bookBean.quizId = bookJson.getString("quiz_id");
			bookBean.recordAllowed = true;
			bookBean.recordUploadAllowed = true;

			// Assessment JSON uses page_count, while book-room JSON uses book_page_count.
			bookBean.pageCount = bookJson.getInt("page_count");
			entryPages = bookJson.optJSONArray("pages");
			if (null != entryPages && (0 < entryPages.length())) {
				for (int i=0; i<entryPages.length(); i++) {
					bookBean.pageNumbers.add(entryPages.getInt(i));
				}
				// Example: page_count 12 with 10 page entries logs an error and empties the list.
				if (bookBean.pageNumbers.size() != bookBean.pageCount) {
					OyoUtils.trackError("pageCount doesn't match number of page numbers " + bookBean.kidsBookNum);
					bookBean.pageNumbers.clear();
				}
			}
				
			// An absent key makes get throw, which is reported as JsonException; a present
			// non-object value, such as JSON null, becomes BookBeanException.
			Object optionsObject = bookJson.get("image_options");
			if (null == optionsObject || !(optionsObject instanceof JSONObject)) {
				throw new BookBeanException(bookBean.kidsBookNum, "missing image options");
			}
			imageOptionsFull = (JSONObject) optionsObject;
			// The key is "xlarge" for hi-res and "large" otherwise.
			imageOptionsThis = imageOptionsFull.optJSONObject((useHiRes ? "x" : "") + "large");
			if (null == imageOptionsThis) throw new BookBeanException(bookBean.kidsBookNum, "missing image options 2");

			// A JSON null quiz_id comes back from getString as the text "null", so it is turned
			// into a real null here.
			if ("null".equals(bookBean.quizId)) bookBean.quizId = null;
			bookBean.imageUrl = (null != imageOptionsThis) ? imageOptionsThis.getString("first_page_path") : null;
			bookBean.version = imageOptionsFull.getString("version");

			// Orientation comes from an explicit field here, whereas the book-room parser infers
			// it from the thumbnail size.
			bookBean.isLandscape = "landscape".equalsIgnoreCase(bookJson.optString("orientation", ""));

			// Assessment books start with no bookmarks, each one placed at page 1.
			bookBean.hasBookmarkRead = false;
			bookBean.hasBookmarkListen = false;
			bookBean.hasBookmarkQuiz = false;
			bookBean.bookmarkRead = 1;
			bookBean.bookmarkListen = 1;
			bookBean.bookmarkQuiz = 1;
		} catch (JSONException e) {
			throw new JsonException(e);
		}

		return bookBean;
	}
	
	private static BookBean createBookBeanFromJson(JSONObject bookJson, BookBean bookBean) throws JsonException, BookBeanException {
		JSONObject imageOptionsThis, imageOptionsFull, imageOptionsThumbnail;
		JSONArray entryPages = null;
		try {
			boolean useHiRes = bookJson.has("high_res_off") ? false : OyoSingleton.getInstance().isUseHighRes();

			bookBean.assignmentId = bookJson.optString("student_assignment_id", "0");
			bookBean.assignmentName = "";
			bookBean.title = bookJson.getString("sortable_title");
			bookBean.kidsBookNum = bookJson.getString("kids_book_id");
			bookBean.quizId = bookJson.getString("quiz_id");
			// A missing allow_* key means allowed, except allow_audio_upload, which must be
			// present and true.
			bookBean.recordAllowed = !bookJson.has("allow_record") || OyoUtils.optBoolean(bookJson, "allow_record");
			bookBean.recordUploadAllowed = bookJson.has("allow_audio_upload") && OyoUtils.optBoolean(bookJson, "allow_audio_upload");

			bookBean.pageCount = bookJson.getInt("book_page_count");
			entryPages = bookJson.optJSONArray("pages");
			if (null != entryPages && (0 < entryPages.length())) {
				for (int i=0; i<entryPages.length(); i++) {
					bookBean.pageNumbers.add(entryPages.getInt(i));
				}
				if (bookBean.pageNumbers.size() != bookBean.pageCount) {
					OyoUtils.trackError("pageCount doesn't match number of page numbers " + bookBean.kidsBookNum);
					bookBean.pageNumbers.clear();
				}
			}

			Object optionsObject = bookJson.get("book_image_options");
			if (null == optionsObject || !(optionsObject instanceof JSONObject)) {
				throw new BookBeanException(bookBean.kidsBookNum, "missing image options");
			}
			imageOptionsFull = (JSONObject) optionsObject;
			imageOptionsThis = imageOptionsFull.optJSONObject((useHiRes ? "x" : "") + "large");
			// The thumbnail is optional, under "large_cover_thumbnail" for hi-res; without it,
			// width and height fall back to 0.
			imageOptionsThumbnail = imageOptionsFull.optJSONObject((useHiRes ? "large_" : "") + "cover_thumbnail");

			int imageWidth = (null == imageOptionsThumbnail) ? 0 : imageOptionsThumbnail.optInt("width", 0);
			int imageHeight = (null == imageOptionsThumbnail) ? 0 : imageOptionsThumbnail.optInt("height", 0);
				
			bookBean.imageUrl = (null != imageOptionsThis) ? imageOptionsThis.getString("first_page_path") : null;
			bookBean.version = imageOptionsFull.getString("version");
			// Landscape only when width is strictly greater, so a missing thumbnail (0 by 0) gives
			// portrait.
			bookBean.isLandscape = (imageWidth > imageHeight);

			bookBean.annotation = bookJson.getString("tag");
			if (bookJson.has("listen_book_ready")) bookBean.listenBookReady = OyoUtils.optBoolean(bookJson, "listen_book_ready");
			bookBean.readAllowed = !bookJson.has("allow_read") || OyoUtils.optBoolean(bookJson, "allow_read");
			bookBean.listenAllowed = !bookJson.has("allow_listen") || OyoUtils.optBoolean(bookJson, "allow_listen");
			bookBean.quizAllowed = !bookJson.has("allow_quiz") || OyoUtils.optBoolean(bookJson, "allow_quiz");

			if ("null".equals(bookBean.quizId)) bookBean.quizId = null;
			// Detail fields are parsed when a page image exists or when neither reading nor
			// listening is allowed; a readable or listenable book without a page image skips this
			// block and is rejected below.
			if ((null != imageOptionsThis)||(!(bookBean.readAllowed || bookBean.listenAllowed))) { 
				// "perfect" sets both quizPerfect and quizDone, "passed" sets only quizDone, and
				// any other value leaves both false.
				String completionStatus = bookJson.getString("completion_status");

				bookBean.level = bookJson.getString("level");
				bookBean.levelI = OyoUtils.getLevelAsInteger(bookBean.level);
				bookBean.thumbnailUrl = (null != imageOptionsThumbnail) ? imageOptionsThumbnail.getString("path") : null;

				bookBean.quizPerfect = "perfect".equals(completionStatus);
				bookBean.quizDone = bookBean.quizPerfect || "passed".equals(completionStatus);
				bookBean.readingDone = OyoUtils.optBoolean(bookJson, "reading_completed");
				bookBean.listenDone = OyoUtils.optBoolean(bookJson, "listen_completed");
				
				bookBean.decorationText = bookJson.optString("decoration_text", null);
				bookBean.levelShape = bookJson.optString("level_shape", null);
				// Color.parseColor throws IllegalArgumentException on a malformed string, and that
				// is not converted into JsonException here.
				bookBean.colorBackground = Color.parseColor(bookJson.optString("level_bg_color", "#ff999999"));
				bookBean.colorBorder = Color.parseColor(bookJson.optString("level_border_color", "#ff333333"));

				// we don't need to show bookmarks for completed activities
				bookBean.hasBookmarkRead = !bookBean.readingDone && OyoUtils.optBoolean(bookJson, "has_read_bookmark");
				bookBean.hasBookmarkListen = !bookBean.listenDone && OyoUtils.optBoolean(bookJson, "has_listen_bookmark");
				bookBean.hasBookmarkQuiz = !bookBean.quizDone && OyoUtils.optBoolean(bookJson, "has_quiz_bookmark");
				
				// Pages are read even for completed activities, where the matching has* flag is
				// false.
				bookBean.bookmarkRead = bookJson.optInt("read_bookmark", 1);
				bookBean.bookmarkListen = bookJson.optInt("listen_bookmark", 1);
				bookBean.bookmarkQuiz = bookJson.optInt("quiz_bookmark", 1);

				// A missing thumbnail path or a zero dimension is only logged; the book is still
				// returned.
				if ((null == bookBean.thumbnailUrl)||(0 == imageWidth)||(0 == imageHeight)) OyoUtils.trackError("thumbnail problem for book " + bookBean.kidsBookNum);
			} 
			// Example: read allowed, listen not allowed and no large image entry throws, and
			// getList skips that book; with both not allowed, the book is kept with a null
			// imageUrl.
			if ((null == imageOptionsThis)&&(bookBean.readAllowed || bookBean.listenAllowed)) { 
				throw new BookBeanException(bookBean.kidsBookNum, "missing image options2");
			}

		} catch (JSONException e) {
			throw new JsonException(e);
		}

		return bookBean;
	}

	/**
	 * Carries the book id so getList can log which book was dropped; the constructor always
	 * replaces the "none" default with its argument.
	 */
	public static class BookBeanException extends OyoException {
		String bookId = "none";
		
		public BookBeanException(String bookId, String message) {
			super("unable to load book", message + " " + bookId);
			
			this.bookId = bookId;
		}
	}
}
