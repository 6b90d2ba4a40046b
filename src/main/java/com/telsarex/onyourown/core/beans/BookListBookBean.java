/*
 * Models one book entry in a student's book list. It can be built from server JSON, from an
 * explore-zone Node, or from a Parcel. Each constructor fills in the identity text, the
 * page-number lists, the image and thumbnail URLs with their sizes, and an insertion-ordered map
 * of per-activity beans keyed by activity type. The image getters choose between normal and large
 * assets by checking both whether high resolution is allowed and the user preference; after
 * shrinkify has matched the stored URLs, they instead rebuild URLs from a content-server prefix, a
 * book number and a language. Page lookups all go through getPageNumbers, which switches to a
 * listen book's audio pages when the audio filter is on. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.telsarex.onyourown.core.beans;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.localizedres.KazLocale;
import com.telsarex.lazlibrary.localizedres.KazLocaleManager;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.ListenBookBean;
import com.telsarex.onyourown._legacy.beans.ListenBookWordBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.preference.UserPreferences;
import com.telsarex.onyourown.core.setting.AppSettings;
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity;
import com.telsarex.onyourown.domain.student.model.explorezone.Node;
import com.telsarex.onyourown.domain.student.model.explorezone.NodeActivity;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Book-type list item that extends the shared list-object bean; the superclass's JSON and Parcel
 * constructors run first and fill the common fields, including bookListItemType and groupName.
 */
public class BookListBookBean extends com.telsarex.onyourown.core.beans.BookListObjectBean {

	/**
	 * Required in the JSON constructor because getString throws when the key is missing; it is
	 * also used in exception and analytics messages to identify the book.
	 */
	public String kidsBookNum;
	public String razBookId;
	public String vocabTargetedAssignmentId;
	public String studentAssignmentId;
	/**
	 * Set only by shrinkify, from the number captured in a matched default URL; getImageUrl and
	 * getThumbnailUrl put it back into rebuilt paths.
	 */
	public int razBookNumForDefaultUrl;
	public String title;
	public String subTitle;
	public String metaData;
	public String description;
	/**
	 * Filled from the JSON "tag" key; an empty tag is stored as null, so callers only need a null
	 * test.
	 */
	public String annotation;

	/**
	 * Page numbers in book order; a page's position in this list is the page index used by the
	 * index and key lookups below.
	 */
	protected List<Integer> pageNumbers;
	/**
	 * Parallel to pageNumbers and read by index. When the JSON or Node gives no separate list,
	 * this field points at the same list object as pageNumbers, so a change to one shows in the
	 * other.
	 */
	protected List<Integer> pageNumbersContentDescriptions;
	/**
	 * Kept free of duplicates by setHasNote.
	 */
	public List<Integer> pageNumbersWithNotes;

	public String decorationText;
	public String levelShape;
	/**
	 * ARGB value from Color.parseColor. Both colors stay 0 when the JSON has no decoration object.
	 */
	public int colorBackground;
	public int colorBorder;
	public String dueDays;

	/**
	 * A LinkedHashMap, so iteration follows insertion order. getActivityBean(int),
	 * getIndexOfActivityBean and the "first activity" fallback all depend on that order. It stays
	 * null after the no-arg constructor; the lookup helpers treat a null map as having no
	 * activities.
	 */
	public LinkedHashMap<String, BookActivityBean> activityBeanMap;

	/**
	 * Explicit asset URLs. shrinkify sets all four to null once they have been folded into
	 * razBookNumForDefaultUrl and languageForDefaultUrl.
	 */
	protected String imageUrlNormal;
	protected String thumbnailUrlNormal;
	protected String imageUrlLarge;
	protected String thumbnailUrlLarge;
	/**
	 * Sizes are stored as short, so a JSON or Node value above 32767 wraps when narrowed.
	 */
	protected short imageWidthNormal;
	protected short imageHeightNormal;
	protected short imageWidthLarge;
	protected short imageHeightLarge;
	protected short thumbWidthNormal;
	protected short thumbHeightNormal;
	protected short thumbWidthLarge;
	protected short thumbHeightLarge;

	/**
	 * Language segment parsed out of a matched book URL by shrinkify; it is 0 for non-book URLs.
	 */
	public short languageForDefaultUrl;

	public boolean isLandscape;
	public boolean recordAllowed;
	public boolean recordUploadAllowed;
	public boolean showTitleFooter;
	public boolean isDoubleStarBook;
	public boolean isDoubleStarDebug;
	/**
	 * shrinkify sets at most one of these two flags to true; when either is true, the URL getters
	 * ignore the stored URL fields.
	 */
	public boolean useDefaultImageUrls;
	public boolean useDefaultNonBookImageUrls;
	public boolean isFavorited;
	public boolean isFavoritingEnabled;
	public boolean isSavedOffline;
	public boolean isHeadsproutBook;

	/**
	 * Activity keys used in the delivery JSON and as map keys; Phonics, Spelling and Vocabulary
	 * keep their capitalised form because they are looked up in the JSON exactly as written.
	 */
	public static final String activityListen = "listen";
	public static final String activityRead = "read";
	public static final String activityQuiz = "quiz";
	public static final String activityWatch = "watch";
	public static final String activityLesson = "interactive_lesson";
	public static final String activityWorksheet = "worksheet";
	public static final String activityPhonics = "Phonics";
	public static final String activitySpelling = "Spelling";
	public static final String activityVocabulary = "Vocabulary";
	public static final String activityWalt = "walt";
	public static final String activityContinue = "continue";
	public static final String activityVocabAssessment = "vsc_game_assessment";
	public static final String activityVocabPractice = "vsc_game_practice";

	/**
	 * Only the three page lists are created here; every other field keeps its Java default until
	 * the caller sets it.
	 */
	public BookListBookBean() {
		super();
		pageNumbers = new ArrayList<>();
		pageNumbersContentDescriptions = new ArrayList<>();
		pageNumbersWithNotes = new ArrayList<>();
	}

	/**
	 * A JSONException from any required key (kids_book_id, title, or the path inside an image or
	 * thumbnail option object that is present) surfaces as LazJsonException. BookBeanException is
	 * thrown when a book with read or listen has neither large nor xlarge image options.
	 */
	public BookListBookBean(JSONObject json, ProductArea productArea) throws LazException.LazJsonException, BookBeanException {
		super(json);

		pageNumbers = new ArrayList<>();
		pageNumbersContentDescriptions = new ArrayList<>();
		pageNumbersWithNotes = new ArrayList<>();

		try {
			// Sets the superclass's type tag so list code can tell a book entry from other items.
			bookListItemType = "book";
			kidsBookNum = json.getString("kids_book_id");
			razBookId = json.optString("raz_book_id");
			vocabTargetedAssignmentId = json.optString("vocabulary_targeted_assignment_id");
			// With org.json, optString on an explicit JSON null returns the text "null", so that
			// text is mapped to an empty string here and for sub_title, meta_data and due_days.
			studentAssignmentId = json.optString("student_assignment_id", "").equals("null")
					? ""
					: json.optString("student_assignment_id", "");
			title = json.getString("title");
			subTitle = json.optString("sub_title", "").equals("null") ? "" : json.optString("sub_title", "");
			metaData = json.optString("meta_data", "").equals("null") ? "" : json.optString("meta_data", "");
			description = json.optString("description", null);
			annotation = json.optString("tag", "");
			if (annotation != null && annotation.length() == 0)
				annotation = null;
			// If the key is absent, recording is allowed; if it is present, Util.optBoolean
			// decides. Upload permission follows the same rule and may later be overridden by
			// doBookTypeSpecificThings.
			recordAllowed = !json.has("allow_record") || Util.optBoolean(json, "allow_record");
			recordUploadAllowed = !json.has("allow_audio_upload") || Util.optBoolean(json, "allow_audio_upload");

			// book_image_options wins over image_options. A value that is not an object, such as
			// JSON null or an array, falls back to an empty object, so all four option lookups
			// below return null.
			Object imageOptionsAsObject = null;
			if (json.has("book_image_options"))
				imageOptionsAsObject = json.get("book_image_options");
			else if (json.has("image_options"))
				imageOptionsAsObject = json.get("image_options");
			JSONObject imageOptions = (imageOptionsAsObject != null && imageOptionsAsObject instanceof JSONObject)
					? (JSONObject) imageOptionsAsObject
					: new JSONObject();

			// The server's "large" fills the normal fields and "xlarge" fills the large fields;
			// the same shift applies to cover_thumbnail and large_cover_thumbnail for thumbnails.
			JSONObject imageOptionsNormal = imageOptions.optJSONObject("large");
			JSONObject imageOptionsLarge = imageOptions.optJSONObject("xlarge");
			JSONObject thumbOptionsNormal = imageOptions.optJSONObject("cover_thumbnail");
			JSONObject thumbOptionsLarge = imageOptions.optJSONObject("large_cover_thumbnail");

			// getInt runs only when the key exists, so a missing width or height gives 0. A value
			// that is present but not numeric still throws JSONException.
			imageWidthNormal = (short) ((imageOptionsNormal != null && imageOptionsNormal.has("width"))
					? imageOptionsNormal.getInt("width")
					: 0);
			imageHeightNormal = (short) ((imageOptionsNormal != null && imageOptionsNormal.has("height"))
					? imageOptionsNormal.getInt("height")
					: 0);
			imageWidthLarge = (short) ((imageOptionsLarge != null && imageOptionsLarge.has("width"))
					? imageOptionsLarge.getInt("width")
					: 0);
			imageHeightLarge = (short) ((imageOptionsLarge != null && imageOptionsLarge.has("height"))
					? imageOptionsLarge.getInt("height")
					: 0);

			// Thumbnail sizes use optInt, so a missing or non-numeric value quietly becomes 0
			// instead of failing the parse.
			thumbWidthNormal = (short) ((thumbOptionsNormal == null)
					? 0
					: thumbOptionsNormal.optInt("width", 0));
			thumbHeightNormal = (short) ((thumbOptionsNormal == null)
					? 0
					: thumbOptionsNormal.optInt("height", 0));
			thumbWidthLarge = (short) ((thumbOptionsLarge == null)
					? 0
					: thumbOptionsLarge.optInt("width", 0));
			thumbHeightLarge = (short) ((thumbOptionsLarge == null)
					? 0
					: thumbOptionsLarge.optInt("height", 0));

			// When an option object exists, its path key is required; getString throws, and the
			// outer catch turns that into LazJsonException.
			imageUrlNormal = (imageOptionsNormal == null)
					? null
					: imageOptionsNormal.getString("first_page_path");
			thumbnailUrlNormal = (thumbOptionsNormal == null)
					? null
					: thumbOptionsNormal.getString("path");
			imageUrlLarge = (imageOptionsLarge == null)
					? null
					: imageOptionsLarge.getString("first_page_path");
			thumbnailUrlLarge = (thumbOptionsLarge == null)
					? null
					: thumbOptionsLarge.getString("path");

			// If only one image size was sent, its URL and dimensions are copied to the other. For
			// example, with only xlarge 1024x768, the normal fields also become that URL and
			// 1024x768. If both are null, both stay null.
			if (imageUrlNormal == null && imageUrlLarge != null) {
				imageUrlNormal = imageUrlLarge;
				imageWidthNormal = imageWidthLarge;
				imageHeightNormal = imageHeightLarge;
			} else if (imageUrlLarge == null && imageUrlNormal != null) {
				imageUrlLarge = imageUrlNormal;
				imageWidthLarge = imageWidthNormal;
				imageHeightLarge = imageHeightNormal;
			}

			// The same one-sided fallback is applied to thumbnails, so getThumbnailUrl returns a
			// URL for either size preference whenever at least one thumbnail exists.
			if (thumbnailUrlNormal == null && thumbnailUrlLarge != null) {
				thumbnailUrlNormal = thumbnailUrlLarge;
				thumbWidthNormal = thumbWidthLarge;
				thumbHeightNormal = thumbHeightLarge;
			} else if (thumbnailUrlLarge == null && thumbnailUrlNormal != null) {
				thumbnailUrlLarge = thumbnailUrlNormal;
				thumbWidthLarge = thumbWidthNormal;
				thumbHeightLarge = thumbHeightNormal;
			}

			// Orientation comes from the normal thumbnail's size when that object was sent,
			// otherwise from the large one. Width equal to height, including 0x0, counts as
			// portrait.
			isLandscape = false;

			if (thumbOptionsNormal != null) {
				isLandscape = ((int) thumbWidthNormal) > ((int) thumbHeightNormal);
			} else if (thumbOptionsLarge != null) {
				isLandscape = ((int) thumbWidthLarge) > ((int) thumbHeightLarge);
			}

			// Page numbers are copied in array order; a non-numeric element makes getInt throw,
			// which fails the whole parse.
			JSONArray pageNumbersAsJsonArray = json.optJSONArray("pages");
			if (pageNumbersAsJsonArray != null && pageNumbersAsJsonArray.length() > 0) {
				for (int pageNumberIndex = 0; pageNumberIndex < pageNumbersAsJsonArray.length(); pageNumberIndex++) {
					pageNumbers.add(pageNumbersAsJsonArray.getInt(pageNumberIndex));
				}
			}

			// When content descriptions are missing or empty, the field is pointed at the
			// pageNumbers list itself instead of a copy.
			JSONArray contentDescriptions = json.optJSONArray("content_description_for_pages");
			if (contentDescriptions != null && contentDescriptions.length() > 0) {
				for (int cdIndex = 0; cdIndex < contentDescriptions.length(); ++cdIndex) {
					pageNumbersContentDescriptions.add(contentDescriptions.getInt(cdIndex));
				}
			} else {
				pageNumbersContentDescriptions = pageNumbers;
			}

			// Decoration applies only when the value is a JSON object. isNull is true for both a
			// missing key and JSON null, and either case falls back to the default color strings.
			// A malformed color string makes Color.parseColor throw IllegalArgumentException,
			// which the JSONException catch does not cover.
			Object decoration = null;
			if (json.has("decoration"))
				decoration = json.get("decoration");
			if (decoration != null && decoration instanceof JSONObject) {
				JSONObject decorationDict = (JSONObject) decoration;
				decorationText = decorationDict.isNull("text") ? null : decorationDict.optString("text", null);
				levelShape = decorationDict.isNull("shape") ? null : decorationDict.optString("shape", null);
				colorBackground = Color.parseColor(decorationDict.isNull("bg_color") ? "#ff999999" : decorationDict.optString("bg_color", "#ff999999"));
				colorBorder = Color.parseColor(decorationDict.isNull("border_color") ? "#ff333333" : decorationDict.optString("border_color", "#ff333333"));
			}

			showTitleFooter = Util.optBoolean(json, "show_title");
			// The double-star flags are not read from JSON here and always start false.
			isDoubleStarBook = false;
			isDoubleStarDebug = false;
			dueDays = json.optString("due_days", "").equals("null") ? "" : json.optString("due_days", "");

			// The map is created before the delivery check, so it is never null after this
			// constructor, even when delivery is absent.
			activityBeanMap = new LinkedHashMap<>();
			Object deliveryAsObject = null;
			if (json.has("delivery"))
				deliveryAsObject = json.get("delivery");
			if (deliveryAsObject != null && deliveryAsObject instanceof JSONObject) {
				JSONObject deliveryDict = (JSONObject) deliveryAsObject;
				// The first page number, or -1 when there are no pages. It must run after
				// pageNumbers is filled and is passed unchanged to every activity bean.
				int startingPageNumberKey = getPageNumberKeyFromIndex(0, false, null);

				final KazLocaleManager localeManager = KazLocaleManager.INSTANCE;
				// Read once from global settings. It decides whether the listen, read and quiz
				// labels use the current locale or stay in English.
				final boolean showSpanish = AppSettings.getInstance().getGlobalStateBean().isEspanolTranslationEnabled();
				BookActivityBean bookActivityBean;
				JSONObject activity;
				String activityName;

				// The order of these blocks sets the map's iteration order: listen, read, quiz,
				// watch, lesson, worksheet, formative worksheet, vocab assessment, vocab practice,
				// Phonics, Spelling, Vocabulary, walt.
				activity = deliveryDict.optJSONObject(activityListen);
				if (activity != null) {
					// English name by default, localized name when Spanish translation is on
					activityName = localeManager.getLocaleStringResource(R.string.listenButton, LazApplication.getAppContext(), KazLocale.EN);
					if (showSpanish)
						activityName = localeManager.getLocaleStringResource(R.string.listenButton, LazApplication.getAppContext());
					bookActivityBean = new BookActivityBean(activity, activityListen, activityName,
							startingPageNumberKey, ResourceActivity.ActivityIcon.LISTEN, R.drawable.activity_selection_dialog_icon_listen, R.drawable.resource_card_icon_listen);
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				}

				activity = deliveryDict.optJSONObject(activityRead);
				if (activity != null) {
					activityName = localeManager.getLocaleStringResource(R.string.readButton, LazApplication.getAppContext(), KazLocale.EN);
					if (showSpanish)
						activityName = localeManager.getLocaleStringResource(R.string.readButton, LazApplication.getAppContext());
					bookActivityBean = new BookActivityBean(activity, activityRead, activityName,
							startingPageNumberKey, ResourceActivity.ActivityIcon.READ, R.drawable.activity_selection_dialog_icon_read, R.drawable.resource_card_icon_read);
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				}

				activity = deliveryDict.optJSONObject(activityQuiz);
				if (activity != null) {
					activityName = localeManager.getLocaleStringResource(R.string.quizButton, LazApplication.getAppContext(), KazLocale.EN);
					if (showSpanish)
						activityName = localeManager.getLocaleStringResource(R.string.quizButton, LazApplication.getAppContext());
					bookActivityBean = new BookActivityBean(activity, activityQuiz, activityName,
							startingPageNumberKey, ResourceActivity.ActivityIcon.QUIZ, R.drawable.activity_selection_dialog_icon_quiz, R.drawable.resource_card_icon_quiz);
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				}

				// Watch, lesson, worksheet and the later activities take their label straight from
				// the app resources, with no English default.
				activity = deliveryDict.optJSONObject(activityWatch);
				if (activity != null) {
					bookActivityBean = new BookActivityBean(activity, activityWatch, LazApplication.getAppResources().getString(R.string.videoButton),
							startingPageNumberKey, ResourceActivity.ActivityIcon.WATCH, R.drawable.activity_selection_dialog_icon_watch, R.drawable.resource_card_icon_watch);
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				}

				activity = deliveryDict.optJSONObject(activityLesson);
				if (activity != null) {
					bookActivityBean = new BookActivityBean(activity, activityLesson, LazApplication.getAppResources().getString(R.string.interactiveScienceButton),
							startingPageNumberKey, ResourceActivity.ActivityIcon.LESSON, R.drawable.activity_selection_dialog_icon_lesson, R.drawable.resource_card_icon_lesson);
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				}

				activity = deliveryDict.optJSONObject(activityWorksheet);
				if (activity != null) {
					bookActivityBean = new BookActivityBean(activity, activityWorksheet, LazApplication.getAppResources().getString(R.string.worksheetButton),
							startingPageNumberKey, ResourceActivity.ActivityIcon.WORKSHEET, R.drawable.activity_selection_dialog_icon_worksheet, R.drawable.resource_card_icon_worksheet);
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				}

				// The formative worksheet is given activityWorksheet as its type and uses quiz
				// icons. If it lands on an existing worksheet key, LinkedHashMap replaces the
				// value but keeps the key's original position.
				activity = deliveryDict.optJSONObject("formative_worksheet");
				if (activity != null) {
					bookActivityBean = new BookActivityBean(activity, activityWorksheet, LazApplication.getAppResources().getString(R.string.worksheetButton),
							startingPageNumberKey, ResourceActivity.ActivityIcon.QUIZ, R.drawable.activity_selection_dialog_icon_quiz, R.drawable.resource_card_icon_quiz);
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				}

				activity = deliveryDict.optJSONObject(activityVocabAssessment);
				if (activity != null) {
					bookActivityBean = new BookActivityBean(activity, activityVocabAssessment, LazApplication.getAppResources().getString(R.string.vocabGameAssessmentButton),
							startingPageNumberKey, ResourceActivity.ActivityIcon.QUIZ, R.drawable.activity_selection_dialog_icon_quiz, R.drawable.resource_card_icon_quiz);
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				}

				activity = deliveryDict.optJSONObject(activityVocabPractice);
				if (activity != null) {
					// The icon is chosen from game_type_id compared as text: "3" gives phonics,
					// "2" spelling and "1" vocab. Any other value, including a missing key (which
					// optString returns as ""), gives worksheet icons.
					String game_type_id = activity.optString("game_type_id");
					if (game_type_id.equals("3")) {
						bookActivityBean = new BookActivityBean(activity, activityVocabPractice, LazApplication.getAppResources().getString(R.string.vocabGamePracticeButton),
								startingPageNumberKey, ResourceActivity.ActivityIcon.PHONICS, R.drawable.activity_selection_dialog_icon_phonics, R.drawable.resource_card_icon_phonics);
					} else if (game_type_id.equals("2")) {
						bookActivityBean = new BookActivityBean(activity, activityVocabPractice, LazApplication.getAppResources().getString(R.string.vocabGamePracticeButton),
								startingPageNumberKey, ResourceActivity.ActivityIcon.SPELLING, R.drawable.activity_selection_dialog_icon_spelling, R.drawable.resource_card_icon_spelling);
					} else if (game_type_id.equals("1")) {
						bookActivityBean = new BookActivityBean(activity, activityVocabPractice, LazApplication.getAppResources().getString(R.string.vocabGamePracticeButton),
								startingPageNumberKey, ResourceActivity.ActivityIcon.VOCAB, R.drawable.activity_selection_dialog_icon_vocab, R.drawable.resource_card_icon_vocab);
					} else
					{
						bookActivityBean = new BookActivityBean(activity, activityVocabPractice, LazApplication.getAppResources().getString(R.string.vocabGamePracticeButton),
								startingPageNumberKey, ResourceActivity.ActivityIcon.WORKSHEET, R.drawable.activity_selection_dialog_icon_worksheet, R.drawable.resource_card_icon_worksheet);
					}
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				}

				activity = deliveryDict.optJSONObject(activityPhonics);
				if (activity != null) {
					bookActivityBean = new BookActivityBean(activity, activityPhonics, LazApplication.getAppResources().getString(R.string.phonicsButton),
							startingPageNumberKey, ResourceActivity.ActivityIcon.PHONICS, R.drawable.activity_selection_dialog_icon_phonics, R.drawable.resource_card_icon_phonics);
					// Phonics, Spelling and Vocabulary beans receive the book-level
					// vocabTargetedAssignmentId, which is already parsed above.
					bookActivityBean.vocabTargetedAssignmentId = vocabTargetedAssignmentId;
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				}

				activity = deliveryDict.optJSONObject(activitySpelling);
				if (activity != null) {
					bookActivityBean = new BookActivityBean(activity, activitySpelling, LazApplication.getAppResources().getString(R.string.spellingButton),
							startingPageNumberKey, ResourceActivity.ActivityIcon.SPELLING, R.drawable.activity_selection_dialog_icon_spelling, R.drawable.resource_card_icon_spelling);
					bookActivityBean.vocabTargetedAssignmentId = vocabTargetedAssignmentId;
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				}

				activity = deliveryDict.optJSONObject(activityVocabulary);
				if (activity != null) {
					bookActivityBean = new BookActivityBean(activity, activityVocabulary, LazApplication.getAppResources().getString(R.string.vocabularyButton),
							startingPageNumberKey, ResourceActivity.ActivityIcon.VOCAB, R.drawable.activity_selection_dialog_icon_vocab, R.drawable.resource_card_icon_vocab);
					bookActivityBean.vocabTargetedAssignmentId = vocabTargetedAssignmentId;
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				}

				activity = deliveryDict.optJSONObject(activityWalt);
				if (activity != null) {
					// Walt has no icon, so it passes NONE and 0 for both drawable ids.
					bookActivityBean = new BookActivityBean(activity, activityWalt, LazApplication.getAppResources().getString(R.string.waltButton),
							startingPageNumberKey, ResourceActivity.ActivityIcon.NONE, 0, 0);
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				}
			}

			// Favoriting is disabled when the key is absent; favorited also requires the key to
			// exist.
			isFavoritingEnabled = json.optBoolean("is_favorite_relevant");
			isFavorited = json.has("favorited") && json.optBoolean("favorited");

			// This must run after the map is built because hasActivity reads it. A book without
			// read or listen may have no page images at all.
			if (imageOptionsNormal == null && imageOptionsLarge == null && (hasActivity(activityRead) || hasActivity(activityListen))) {
				throw new BookBeanException(kidsBookNum, "missing image options2");
			}

			// Runs last so that its product-area rules override the recordUploadAllowed value
			// computed from JSON.
			doBookTypeSpecificThings(productArea);
		} catch (JSONException e) {
			// All JSON type and missing-key errors leave the constructor as the library's wrapped
			// exception type.
			throw new LazException.LazJsonException(e);
		}
	}

	/**
	 * Adds a page only when it is absent, and removes it by value. Integer.valueOf is needed
	 * because remove(int) would treat 5 as an index, while remove(Integer.valueOf(5)) removes the
	 * page numbered 5.
	 */
	public void setHasNote(boolean hasNote, int pageNumber) {
		if (hasNote) {
			if (!pageNumbersWithNotes.contains(Integer.valueOf(pageNumber)))
				pageNumbersWithNotes.add(pageNumber);
		} else
			pageNumbersWithNotes.remove(Integer.valueOf(pageNumber));
	}

	/**
	 * Both the activity-level allowance and the user preference must hold; the preference counts
	 * as enabled when it has never been set.
	 */
	private boolean isHighResAvailableAndEnabled() {
		return KazActivity.Companion.isHighResAllowed()
				// Check if "High-Resolution Photos" (in the preferences) is enabled
				&& UserPreferences.getBoolean(R.string.pref_high_resolution_images, true);
	}

	/**
	 * With default URLs, the path is rebuilt. For example, book 123, language 1 and high
	 * resolution give prefix + "readonly/123/projectable/xlarge/1/book/page-1.jpg". Otherwise the
	 * stored large or normal URL is returned, and it may be null if neither was sent.
	 */
	public String getImageUrl() {
		if (useDefaultImageUrls)
			return ListenBookWordBean.getAnticipatedContentServerPrefix()
					+ "readonly/" + razBookNumForDefaultUrl + "/projectable/" + getImageResolutionName() + "/" + languageForDefaultUrl + "/book/page-1.jpg";
		else if (useDefaultNonBookImageUrls)
			return ListenBookWordBean.getAnticipatedContentServerPrefix()
					+ "nonbooks/" + razBookNumForDefaultUrl + "/projectable/" + getImageResolutionName() + "/page-1.jpg";
		else {
			if (isHighResAvailableAndEnabled())
				return imageUrlLarge;
			else
				return imageUrlNormal;
		}
	}

	/**
	 * Passing true for firstSizePreference forces the normal thumbnail or the "175" cover. The
	 * large thumbnail or "350" cover is used only when it is false and high resolution is
	 * available and enabled.
	 */
	public String getThumbnailUrl(boolean firstSizePreference) {
		if (useDefaultImageUrls)
			return ListenBookWordBean.getAnticipatedContentServerPrefix()
					+ "raz_book_covers/" + ((firstSizePreference || !isHighResAvailableAndEnabled()) ? "175" : "350") + "/" + languageForDefaultUrl + "/" + razBookNumForDefaultUrl + ".jpg";
		else if (useDefaultNonBookImageUrls)
			return ListenBookWordBean.getAnticipatedContentServerPrefix()
					+ "raz_non_book_covers/" + ((firstSizePreference || !isHighResAvailableAndEnabled()) ? "175" : "350") + "/" + razBookNumForDefaultUrl + ".jpg";
		else
		{
			if (firstSizePreference || !isHighResAvailableAndEnabled())
				return thumbnailUrlNormal;
			else
				return thumbnailUrlLarge;
		}
	}

	/**
	 * Uses the same high-resolution test as getImageUrl, so the returned size matches the returned
	 * image. When shrinkify cleared the URLs, the stored sizes are still used.
	 */
	public int getImageWidth() {
		if (isHighResAvailableAndEnabled())
			return imageWidthLarge;
		else
			return imageWidthNormal;
	}

	public int getImageHeight() {
		if (isHighResAvailableAndEnabled())
			return imageHeightLarge;
		else
			return imageHeightNormal;
	}

	/**
	 * Always returns the normal thumbnail size, even when getThumbnailUrl returns the large one.
	 */
	public int getThumbnailWidth() {
		return thumbWidthNormal;
	}

	public int getThumbnailHeight() {
		return thumbHeightNormal;
	}

	/**
	 * Counts the same list that the index lookups use, so the audio filter changes the count.
	 */
	public int getPageCount(boolean isAudioFilter, ListenBookBean listenBook) {
		List<Integer> pageNumbers = getPageNumbers(isAudioFilter, listenBook);
		return pageNumbers.size();
	}

	/**
	 * Audio-only pages are used only when the filter is on and a listen book is given. Otherwise
	 * the bean's own list object is returned, not a copy.
	 */
	public List<Integer> getPageNumbers(boolean isAudioFilter, ListenBookBean listenBook) {
		if (!isAudioFilter || listenBook == null)
			return this.pageNumbers;
		else
			return listenBook.getPagesNumbersWithAudio();
	}

	/**
	 * True when the index falls inside the chosen page list. The index must be non-negative, since
	 * a negative value passes the size check and reaches get.
	 */
	public boolean allowsNotes(int indexInBook, boolean isAudioFilter, ListenBookBean listenBook) {
		final List<Integer> pageNumbers = getPageNumbers(isAudioFilter, listenBook);
		int pageNumber = -1;
		if (pageNumbers != null && pageNumbers.size() > indexInBook)
			pageNumber = pageNumbers.get(indexInBook);
		return pageNumber == -1 ? false : true;
	}

	/**
	 * Maps a page index to a page number. With pages [2, 3, 5], index 1 gives 3 and index 3 gives
	 * -1.
	 */
	public int getPageNumberKeyFromIndex(int pageIndexToCheck, boolean isAudioFilter, ListenBookBean listenBook) {
		final List<Integer> pageNumbers = getPageNumbers(isAudioFilter, listenBook);
		if (pageNumbers != null && pageNumbers.size() > pageIndexToCheck)
			return pageNumbers.get(pageIndexToCheck);

		return -1;
	}

	/**
	 * Always reads the content-description list and ignores the audio filter; out-of-range indexes
	 * give -1.
	 */
	public int getPageNumberContentDescription(int pageIndexToCheck) {
		if (pageNumbersContentDescriptions != null && pageNumbersContentDescriptions.size() > pageIndexToCheck) {
			return pageNumbersContentDescriptions.get(pageIndexToCheck);
		}
		return -1;
	}

	/**
	 * Linear search that unboxes each element for the comparison. With pages [2, 3, 5], page 5
	 * gives index 2, but page 7 is not found and 7 itself is returned, not -1.
	 */
	public int getIndexFromPage(int pageNumberToCheck, boolean isAudioFilter, ListenBookBean listenBook) {
		final List<Integer> pageNumbers = getPageNumbers(isAudioFilter, listenBook);
		if (pageNumbers != null) {
			for (int i = 0; i < pageNumbers.size(); ++i) {
				if (pageNumbers.get(i) == pageNumberToCheck) {
					return i;
				}
			}
		}
		return pageNumberToCheck;
	}

	/**
	 * Replaces the four stored URLs with a number and a language, but only when all of them follow
	 * the default layout exactly. The normal image must be the "large" path and the other three
	 * must equal the strings rebuilt from it. In any other case the bean is left unchanged.
	 */
	public static void shrinkify(int bookNumForDeviceDimensions, BookListBookBean book) {
		// All four URLs must be non-empty, since each one is compared below.
		if (TextUtils.isEmpty(book.imageUrlNormal) || TextUtils.isEmpty(book.imageUrlLarge) || TextUtils.isEmpty(book.thumbnailUrlNormal) || TextUtils.isEmpty(book.thumbnailUrlLarge))
			return;

		final String prefix = ListenBookWordBean.getAnticipatedContentServerPrefix();

		// Pattern.quote makes the prefix match literally, even if it contains regex characters
		// such as dots.
		final Pattern bookPattern = Pattern.compile(Pattern.quote(prefix) + "readonly/([0-9]+)/projectable/large/([0-9]+)/book/page-1\\.jpg");
		final Pattern nonBookPattern = Pattern.compile(Pattern.quote(prefix) + "nonbooks/([0-9]+)/projectable/large/page-1\\.jpg");
		Matcher patternMatcher = bookPattern.matcher(book.imageUrlNormal);

		if (patternMatcher.matches()) {
			// Both groups are required by the pattern, so they are non-null after a match. A
			// language over 32767 would make Short.parseShort below throw NumberFormatException.
			int bookNum = Integer.parseInt((null == patternMatcher.group(1)) ? "" : patternMatcher.group(1));
			String language = (null == patternMatcher.group(2)) ? "" : patternMatcher.group(2);

			// For example, book 123 with language 1 expects the xlarge image
			// ".../readonly/123/projectable/xlarge/1/book/page-1.jpg" and the covers
			// ".../raz_book_covers/175/1/123.jpg" and ".../350/1/123.jpg".
			String expectedImageUrlLarge = prefix + "readonly/" + bookNum + "/projectable/xlarge/" + language + "/book/page-1.jpg";
			String expectedThumbUrl = prefix + "raz_book_covers/175/" + language + "/" + bookNum + ".jpg";
			String expectedThumbUrlLarge = prefix + "raz_book_covers/350/" + language + "/" + bookNum + ".jpg";

			if (expectedImageUrlLarge.equals(book.imageUrlLarge)
					&& expectedThumbUrl.equals(book.thumbnailUrlNormal)
					&& expectedThumbUrlLarge.equals(book.thumbnailUrlLarge)) {
				book.languageForDefaultUrl = Short.parseShort(language);
				book.useDefaultImageUrls = true;
				book.useDefaultNonBookImageUrls = false;
				// Clearing the URLs makes the getters rebuild them from razBookNumForDefaultUrl;
				// the stored image and thumbnail sizes are kept.
				book.imageUrlNormal = null;
				book.imageUrlLarge = null;
				book.thumbnailUrlNormal = null;
				book.thumbnailUrlLarge = null;
				book.razBookNumForDefaultUrl = bookNum;
			}
		} else {
			// Non-book URLs carry no language segment, so languageForDefaultUrl is set to 0 and
			// the rebuilt paths leave it out.
			patternMatcher = nonBookPattern.matcher(book.imageUrlNormal);
			if (patternMatcher.matches()) {
				int nonBookNum = Integer.parseInt((null == patternMatcher.group(1)) ? "" : patternMatcher.group(1));
				String expectedImageUrlLarge = prefix + "nonbooks/" + nonBookNum + "/projectable/xlarge/page-1.jpg";
				String expectedThumbUrl = prefix + "raz_non_book_covers/175/" + nonBookNum + ".jpg";
				String expectedThumbUrlLarge = prefix + "raz_non_book_covers/350/" + nonBookNum + ".jpg";

				if (expectedImageUrlLarge.equals(book.imageUrlLarge)
						&& expectedThumbUrl.equals(book.thumbnailUrlNormal)
						&& expectedThumbUrlLarge.equals(book.thumbnailUrlLarge)) {
					book.languageForDefaultUrl = (short) 0;
					book.useDefaultImageUrls = false;
					book.useDefaultNonBookImageUrls = true;
					book.imageUrlNormal = null;
					book.imageUrlLarge = null;
					book.thumbnailUrlNormal = null;
					book.thumbnailUrlLarge = null;
					book.razBookNumForDefaultUrl = nonBookNum;
				}
			}
		}
	}

	/**
	 * Sets only the group name and book number; missing keys become empty strings through
	 * optString.
	 */
	public void populateFromBooksJson(JSONObject bookJson) {
		groupName = bookJson.optString("groupName");
		kidsBookNum = bookJson.optString("kidsBookNum");
	}

	/**
	 * Tests activityPerfect, not activityDone. An empty map counts as all completed and returns
	 * true.
	 */
	public boolean isAllActivitiesCompleted() {
		if (activityBeanMap.size() > 0) {
			for (Map.Entry<String, BookActivityBean> entry : activityBeanMap.entrySet()) {
				BookActivityBean innerBookActivityBean = entry.getValue();

				if (!innerBookActivityBean.activityPerfect)
					return false;
			}
		}

		return true;
	}

	/**
	 * Returns the first activity in insertion order that is not perfect. If every activity is
	 * perfect it returns the first one, and it returns null only for an empty map.
	 */
	public BookActivityBean getFirstIncompleteActivityOrFirstActivity() {
		if (activityBeanMap.size() > 0) {
			for (Map.Entry<String, BookActivityBean> entry : activityBeanMap.entrySet()) {
				BookActivityBean innerBookActivityBean = entry.getValue();

				if (!innerBookActivityBean.activityPerfect)
					return innerBookActivityBean;
			}

			// Return first activity if there are no incomplete activities.
			return activityBeanMap.entrySet().iterator().next().getValue();
		}

		return null;
	}

	public boolean hasOnlyOneActivity() {
		return activityBeanMap.size() == 1;
	}

	/**
	 * A locked activity counts as enabled here. Phonics, Spelling and Vocabulary are not among the
	 * nine types checked.
	 */
	public boolean hasEnabledActivity(ProductArea productArea) {
		return (hasActivity(activityListen) && (isActivityActive(activityListen, productArea) || isActivityLocked(activityListen)))
			|| (hasActivity(activityRead) && (isActivityActive(activityRead, productArea) || isActivityLocked(activityRead)))
			|| (hasActivity(activityQuiz) && (isActivityActive(activityQuiz, productArea) || isActivityLocked(activityQuiz)))
			|| (hasActivity(activityWatch) && (isActivityActive(activityWatch, productArea) || isActivityLocked(activityWatch)))
			|| (hasActivity(activityLesson) && (isActivityActive(activityLesson, productArea) || isActivityLocked(activityLesson)))
			|| (hasActivity(activityWorksheet) && (isActivityActive(activityWorksheet, productArea) || isActivityLocked(activityWorksheet)))
			|| (hasActivity(activityVocabAssessment) && (isActivityActive(activityVocabAssessment, productArea) || isActivityLocked(activityVocabAssessment)))
			|| (hasActivity(activityVocabPractice) && (isActivityActive(activityVocabPractice, productArea) || isActivityLocked(activityVocabPractice)))
			|| (hasActivity(activityWalt) && (isActivityActive(activityWalt, productArea) || isActivityLocked(activityWalt)));
	}

	/**
	 * Quiz follows shouldQuizAlwaysBeActive. Every other type is active in the SAMPLES area even
	 * when it is absent from the map, so callers check hasActivity first, as hasEnabledActivity
	 * does.
	 */
	public boolean isActivityActive(String activityTypeToCheck, ProductArea productArea) {
		boolean isActive = false;
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityTypeToCheck);
			if (bookActivityBean != null)
				isActive = bookActivityBean.active;
		}

		if (activityTypeToCheck.equals(activityQuiz))
			return shouldQuizAlwaysBeActive(productArea) || isActive;
		else
			return productArea == ProductArea.SAMPLES || isActive;
	}

	/**
	 * Missing activities and a null map both read as unlocked.
	 */
	public boolean isActivityLocked(String activityTypeToCheck) {
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityTypeToCheck);
			if (bookActivityBean != null)
				return bookActivityBean.locked;
		}

		return false;
	}

	/**
	 * Returns 0 when the activity or the map is missing, which cannot be told apart from a real
	 * bookmark at page 0; hasBookmark is the flag for that.
	 */
	public int getBookmark(String activityTypeToCheck) {
		int bookmark = 0;
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityTypeToCheck);
			if (bookActivityBean != null)
				bookmark = bookActivityBean.bookmark;
		}
		return bookmark;
	}

	public boolean hasBookmark(String activityTypeToCheck) {
		boolean hasBookmark = false;
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityTypeToCheck);
			if (bookActivityBean != null)
				hasBookmark = bookActivityBean.hasBookmark;
		}

		return hasBookmark;
	}

	/**
	 * Star potential is stored on the bean as text.
	 */
	public void setActivityStarPotential(String activityTypeToCheck, int starPotential) {
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityTypeToCheck);
			if (bookActivityBean != null)
				bookActivityBean.starPotential = Integer.toString(starPotential);
		}
	}

	public void setActivityBookmark(String activityTypeToCheck, int bookmark) {
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityTypeToCheck);
			if (bookActivityBean != null)
				bookActivityBean.bookmark = bookmark;
		}
	}

	public void setActivityHasBookmark(String activityTypeToCheck, boolean hasBookmark) {
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityTypeToCheck);
			if (bookActivityBean != null)
				bookActivityBean.hasBookmark = hasBookmark;
		}
	}

	/**
	 * Like the other setters here, this silently does nothing for an activity type that is not in
	 * the map.
	 */
	public void setActivityCompletionStatus(String activityTypeToCheck, boolean isDone, boolean isPerfect) {
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityTypeToCheck);
			if (bookActivityBean != null) {
				bookActivityBean.activityDone = isDone;
				bookActivityBean.activityPerfect = isPerfect;
			}
		}
	}

	public void setActivityActive(String activityTypeToCheck, boolean isActive) {
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityTypeToCheck);
			if (bookActivityBean != null)
				bookActivityBean.active = isActive;
		}
	}

	public void setActivityLocked(String activityTypeToCheck, boolean isLocked) {
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityTypeToCheck);
			if (bookActivityBean != null)
				bookActivityBean.locked = isLocked;
		}
	}

	/**
	 * Delegates to getActivityBean, so a null map simply gives false.
	 */
	public boolean hasActivity(String activityTypeToCheck) {
		return getActivityBean(activityTypeToCheck) != null;
	}

	/**
	 * Counts positions in insertion order and compares each bean's own activityType, not the map
	 * key; it returns -1 when nothing matches.
	 */
	public int getIndexOfActivityBean(String activityTypeToCheck) {
		int index = 0;
		for (Map.Entry<String, BookActivityBean> entry : activityBeanMap.entrySet()) {
			BookActivityBean activityBean = entry.getValue();
			if (activityBean.activityType.equals(activityTypeToCheck))
				return index;

			index++;
		}
		return -1;
	}

	public BookActivityBean getActivityBean(String activityTypeToCheck) {
		BookActivityBean bookActivityBean = null;
		if (activityBeanMap != null)
			bookActivityBean = activityBeanMap.get(activityTypeToCheck);
		return bookActivityBean;
	}

	/**
	 * Returns the bean at a position in insertion order, or null when the index is negative or
	 * past the end.
	 */
	public BookActivityBean getActivityBean(int iActivityIndex) {
		int index = 0;
		for (Map.Entry<String, BookActivityBean> entry : activityBeanMap.entrySet()) {
			BookActivityBean activityBean = entry.getValue();
			if (iActivityIndex == index)
				return activityBean;

			index++;
		}

		return null;
	}

	/**
	 * A missing activity reads as not done.
	 */
	public boolean activityDone(String activityTypeToCheck) {
		boolean isDone = false;
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityTypeToCheck);
			if (bookActivityBean != null)
				isDone = bookActivityBean.activityDone;
		}

		return isDone;
	}

	public boolean activityPerfect(String activityTypeToCheck) {
		boolean isPerfect = false;
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityTypeToCheck);
			if (bookActivityBean != null)
				isPerfect = bookActivityBean.activityPerfect;
		}

		return isPerfect;
	}

	public String getResourceDeploymentIdForActivity(String activityType) {
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityType);
			if (bookActivityBean != null)
				return bookActivityBean.resourceDeploymentId;
		}
		return null;
	}

	public String getLicenseDeliveryIdForActivity(String activityType) {
		if (activityBeanMap != null) {
			BookActivityBean bookActivityBean = activityBeanMap.get(activityType);
			if (bookActivityBean != null)
				return bookActivityBean.licenseDeliveryId;
		}
		return null;
	}

	/**
	 * Quiz is forced active in samples, and also for books that have neither read nor listen,
	 * since nothing precedes the quiz there.
	 */
	public boolean shouldQuizAlwaysBeActive(ProductArea productArea) {
		return productArea == ProductArea.SAMPLES
			|| (!hasActivity(activityRead) && !hasActivity(activityListen));
	}

	/**
	 * Returns a boxed Boolean. The book is revealed only when it is double-star and at least one
	 * of listen, read or quiz is done.
	 */
	public Boolean isDoubleStarBookRevealed() {
		return isDoubleStarBook && (activityDone(BookListBookBean.activityListen)
			|| activityDone(BookListBookBean.activityRead)
			|| activityDone(BookListBookBean.activityQuiz));
	}

	/**
	 * With a null product area nothing changes. The sample rule runs after the assessment rule, so
	 * an area that is both ends with upload disallowed.
	 */
	private void doBookTypeSpecificThings(ProductArea productArea) {
		if (productArea != null) {
			if (!productArea.isAssessment() && thumbnailUrlNormal == null && thumbnailUrlLarge == null)
				AnalyticsTracker.trackError("thumbnail problem for book " + kidsBookNum);

			if (productArea.isAssessment())	// allow upload for assessment areas
				this.recordUploadAllowed = true;

			if (productArea.isSample())		// don't allow upload for sample books
				this.recordUploadAllowed = false;
		}
	}

	/**
	 * The vocab assessment takes precedence over practice, and an explicit contentLocation takes
	 * precedence over the built vocab-game query. If neither activity exists, the result is an
	 * empty string.
	 */
	public String getVocabGameContentLocation(String studentAssignmentId) {
		String gameUrl = "";
		if (hasActivity(BookListBookBean.activityVocabAssessment)) {
			if (!TextUtils.isEmpty(getActivityBean(BookListBookBean.activityVocabAssessment).contentLocation)) {
				gameUrl = WebUtils.makeUrl(getActivityBean(BookListBookBean.activityVocabAssessment).contentLocation);
			} else {
				gameUrl = WebUtils.makeUrl("/shared/vocab-game.html?id=" + getResourceDeploymentIdForActivity(BookListBookBean.activityVocabAssessment)
				+ "&mobile=y&student_assignment_id=" + studentAssignmentId + "&runtime=" + getActivityBean(BookListBookBean.activityVocabAssessment).runtime
				);
			}
		} else if (hasActivity(BookListBookBean.activityVocabPractice)) {
			if(!TextUtils.isEmpty(getActivityBean(BookListBookBean.activityVocabPractice).contentLocation)) {
				gameUrl = WebUtils.makeUrl(getActivityBean(BookListBookBean.activityVocabPractice).contentLocation);
			} else {
				gameUrl = WebUtils.makeUrl("/shared/vocab-game.html?id=" + getResourceDeploymentIdForActivity(BookListBookBean.activityVocabPractice)
				+ "&mobile=y&student_assignment_id=" + studentAssignmentId + "&runtime=" + getActivityBean(BookListBookBean.activityVocabPractice).runtime
				);
			}
		}
		return gameUrl;
	}

	/**
	 * Gives "xlarge" or "large", the same path segments that shrinkify matches.
	 */
	public String getImageResolutionName() {
		return (isHighResAvailableAndEnabled() ? "x" : "") + "large";
	}

	/**
	 * A null or empty title gives an empty SpannedString, never null; otherwise the title is
	 * parsed as HTML.
	 */
	public Spanned getDisplayTitle() {
		Spanned spannedTitle = new SpannedString("");
		if (!TextUtils.isEmpty(title))
			spannedTitle = OyoUtils.fromHtmlCompat(title);

		return spannedTitle;
	}

	public Spanned getDisplaySubtitle() {
		Spanned spannedSubtitle = new SpannedString("");
		if (!TextUtils.isEmpty(subTitle))
			spannedSubtitle = OyoUtils.fromHtmlCompat(subTitle);

		return spannedSubtitle;
	}

	/**
	 * An empty string means no recording. This covers a missing read activity, an empty recording
	 * path, and a LazIoException from building the full URL.
	 */
	public String getReadBookRecordingUrl() {
		String recordingUrl = "";
		BookActivityBean readBookActivityBean = getActivityBean(BookListBookBean.activityRead);
		if (readBookActivityBean != null && readBookActivityBean.recordingUrl != null && !readBookActivityBean.recordingUrl.isEmpty()) {
			String recordingUrlPath = readBookActivityBean.recordingUrl;
			try {
				recordingUrl = HttpUtil._makeUrl(recordingUrlPath);
			} catch (LazException.LazIoException e) {
				// returning recordingUrl
			}
		}
		return recordingUrl;
	}

	/**
	 * Builds the full URL, so a path that fails to resolve also reads as no recording.
	 */
	public boolean hasExistingReadBookRecording() {
		return !getReadBookRecordingUrl().isEmpty();
	}

	/**
	 * Only watch, worksheet, read and listen activities are taken from the node, and others are
	 * ignored. A JSONException while building one activity skips only that activity. The map order
	 * follows the node's activity order.
	 */
	public BookListBookBean(Node node) {
		super();

		pageNumbers = new ArrayList<>();
		pageNumbersContentDescriptions = new ArrayList<>();
		pageNumbersWithNotes = new ArrayList<>();

		kidsBookNum = node.getResourceId();
		razBookId = node.getRazBookId();
		title = node.getTitle();

		// Replaces the fresh list with the node's own page list; content descriptions then share
		// that same list object.
		pageNumbers = node.getPages();
		pageNumbersContentDescriptions = pageNumbers;

		// A null or empty page list gives -1 here, because the key lookup checks for null.
		int startingPageNumberKey = getPageNumberKeyFromIndex(0, false, null);

		final boolean showSpanish = AppSettings.getInstance().getGlobalStateBean().isEspanolTranslationEnabled();
		activityBeanMap = new LinkedHashMap<>();

		for (NodeActivity nodeActivity : node.getActivities()) {
			if (nodeActivity.getName().equals(BookListBookBean.activityWatch)) {
				try {
					// This overload takes the drawable ids before the icon, unlike the JSON
					// overload.
					BookActivityBean bookActivityBean = new BookActivityBean(nodeActivity, BookListBookBean.activityWatch, LazApplication.getAppResources().getString(R.string.videoButton),
							startingPageNumberKey, R.drawable.activity_selection_dialog_icon_watch, R.drawable.resource_card_icon_watch, ResourceActivity.ActivityIcon.WATCH);
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				} catch (JSONException e) {
					// Do nothing
				}
			}

			if (nodeActivity.getName().equals(BookListBookBean.activityWorksheet)) {
				try {
					BookActivityBean bookActivityBean = new BookActivityBean(nodeActivity, BookListBookBean.activityWorksheet, LazApplication.getAppResources().getString(R.string.worksheetButton),
							startingPageNumberKey, R.drawable.activity_selection_dialog_icon_worksheet, R.drawable.resource_card_icon_worksheet, ResourceActivity.ActivityIcon.WORKSHEET);
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				} catch (JSONException e) {
					// Do nothing
				}
			}

			if (nodeActivity.getName().equals(BookListBookBean.activityRead)) {
				try {
					final KazLocaleManager localeManager = KazLocaleManager.INSTANCE;
					String activityName = localeManager.getLocaleStringResource(R.string.readButton, LazApplication.getAppContext(), KazLocale.EN);
					if (showSpanish)
						activityName = localeManager.getLocaleStringResource(R.string.readButton, LazApplication.getAppContext());
					BookActivityBean bookActivityBean = new BookActivityBean(nodeActivity, BookListBookBean.activityRead, activityName,
							startingPageNumberKey, R.drawable.activity_selection_dialog_icon_read, R.drawable.resource_card_icon_read, ResourceActivity.ActivityIcon.READ);
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				} catch (JSONException e) {
					// Do nothing
				}
			}

			if (nodeActivity.getName().equals(BookListBookBean.activityListen)) {
				try {
					final KazLocaleManager localeManager = KazLocaleManager.INSTANCE;
					String activityName = localeManager.getLocaleStringResource(R.string.listenButton, LazApplication.getAppContext(), KazLocale.EN);
					if (showSpanish)
						activityName = localeManager.getLocaleStringResource(R.string.listenButton, LazApplication.getAppContext());
					BookActivityBean bookActivityBean = new BookActivityBean(nodeActivity, BookListBookBean.activityListen, activityName,
							startingPageNumberKey, R.drawable.activity_selection_dialog_icon_listen, R.drawable.resource_card_icon_listen, ResourceActivity.ActivityIcon.LISTEN);
					activityBeanMap.put(bookActivityBean.activityType, bookActivityBean);
				} catch (JSONException e) {
					// Do nothing
				}
			}
		}

		// Each size present overwrites isLandscape in turn (large, xlarge, cover thumbnail, large
		// cover thumbnail), so the last one present decides. A null width or height leaves that
		// size at 0.
		if (node.getBookImageOptions() != null) {
			if (node.getBookImageOptions().getLarge() != null) {
				if (node.getBookImageOptions().getLarge().getWidth() != null)
					imageWidthNormal = node.getBookImageOptions().getLarge().getWidth().shortValue();
				if (node.getBookImageOptions().getLarge().getHeight() != null)
					imageHeightNormal = node.getBookImageOptions().getLarge().getHeight().shortValue();
				imageUrlNormal = node.getBookImageOptions().getLarge().getPath();
				isLandscape = ((int) imageWidthNormal) > ((int) imageHeightNormal);
			}
			if (node.getBookImageOptions().getXLarge() != null) {
				if (node.getBookImageOptions().getXLarge().getWidth() != null)
					imageWidthLarge = node.getBookImageOptions().getXLarge().getWidth().shortValue();
				if (node.getBookImageOptions().getXLarge().getHeight() != null)
					imageHeightLarge = node.getBookImageOptions().getXLarge().getHeight().shortValue();
				imageUrlLarge = node.getBookImageOptions().getXLarge().getPath();
				isLandscape = ((int) imageWidthLarge) > ((int) imageHeightLarge);
			}
			if (node.getBookImageOptions().getCoverThumbnail() != null) {
				if (node.getBookImageOptions().getCoverThumbnail().getWidth() != null)
					thumbWidthNormal = node.getBookImageOptions().getCoverThumbnail().getWidth().shortValue();
				if (node.getBookImageOptions().getCoverThumbnail().getHeight() != null)
					thumbHeightNormal = node.getBookImageOptions().getCoverThumbnail().getHeight().shortValue();
				thumbnailUrlNormal = node.getBookImageOptions().getCoverThumbnail().getPath();
				isLandscape = ((int) thumbWidthNormal) > ((int) thumbHeightNormal);
			}
			if (node.getBookImageOptions().getLargeCoverThumbnail() != null) {
				if (node.getBookImageOptions().getLargeCoverThumbnail().getWidth() != null)
					thumbWidthLarge = node.getBookImageOptions().getLargeCoverThumbnail().getWidth().shortValue();
				if (node.getBookImageOptions().getLargeCoverThumbnail().getHeight() != null)
				thumbHeightLarge = node.getBookImageOptions().getLargeCoverThumbnail().getHeight().shortValue();
				thumbnailUrlLarge = node.getBookImageOptions().getLargeCoverThumbnail().getPath();
				isLandscape = ((int) thumbWidthLarge) > ((int) thumbHeightLarge);
			}
		}

		// The same one-sided fallback as the JSON constructor, so either size getter returns a URL
		// whenever one size exists.
		if (imageUrlNormal == null && imageUrlLarge != null) {
			imageUrlNormal = imageUrlLarge;
			imageWidthNormal = imageWidthLarge;
			imageHeightNormal = imageHeightLarge;
		} else if (imageUrlLarge == null && imageUrlNormal != null) {
			imageUrlLarge = imageUrlNormal;
			imageWidthLarge = imageWidthNormal;
			imageHeightLarge = imageHeightNormal;
		}

		if (thumbnailUrlNormal == null && thumbnailUrlLarge != null) {
			thumbnailUrlNormal = thumbnailUrlLarge;
			thumbWidthNormal = thumbWidthLarge;
			thumbHeightNormal = thumbHeightLarge;
		} else if (thumbnailUrlLarge == null && thumbnailUrlNormal != null) {
			thumbnailUrlLarge = thumbnailUrlNormal;
			thumbWidthLarge = thumbWidthNormal;
			thumbHeightLarge = thumbHeightNormal;
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, after the superclass reads its
	 * own; any reordering on one side shifts every later value.
	 */
	public BookListBookBean(Parcel in) {
		super(in);

		pageNumbers = new ArrayList<>();
		pageNumbersContentDescriptions = new ArrayList<>();
		pageNumbersWithNotes = new ArrayList<>();

		kidsBookNum = in.readString();
		razBookId = in.readString();
		vocabTargetedAssignmentId = in.readString();
		studentAssignmentId = in.readString();
		razBookNumForDefaultUrl = in.readInt();
		title = in.readString();
		subTitle = in.readString();
		metaData = in.readString();
		description = in.readString();
		annotation = in.readString();
		// The lists are recreated before being read, so after unparceling the content-description
		// list is always a separate object, even if it shared pageNumbers before.
		pageNumbers = new ArrayList<>();
		in.readList(pageNumbers, BookListBookBean.class.getClassLoader());
		pageNumbersContentDescriptions = new ArrayList<>();
		in.readList(pageNumbersContentDescriptions, BookListBookBean.class.getClassLoader());
		pageNumbersWithNotes = new ArrayList<>();
		in.readList(pageNumbersWithNotes, BookListBookBean.class.getClassLoader());
		decorationText = in.readString();
		levelShape = in.readString();
		colorBackground = in.readInt();
		colorBorder = in.readInt();
		dueDays = in.readString();
		activityBeanMap = new LinkedHashMap<>();
		// Entries arrive in the order writeMap iterated the map, so the LinkedHashMap keeps the
		// original activity order.
		in.readMap(activityBeanMap, BookActivityBean.class.getClassLoader());
		imageUrlNormal = in.readString();
		thumbnailUrlNormal = in.readString();
		imageUrlLarge = in.readString();
		thumbnailUrlLarge = in.readString();
		// Sizes travel as ints and are narrowed back to short.
		imageWidthNormal = (short) in.readInt();
		imageHeightNormal = (short) in.readInt();
		imageWidthLarge = (short) in.readInt();
		imageHeightLarge = (short) in.readInt();
		thumbWidthNormal = (short) in.readInt();
		thumbHeightNormal = (short) in.readInt();
		thumbWidthLarge = (short) in.readInt();
		thumbHeightLarge = (short) in.readInt();
		languageForDefaultUrl = (short) in.readInt();

		// The array length must equal the number of flags written, or readBooleanArray fails.
		boolean[] flags = new boolean[12];
		in.readBooleanArray(flags);
		isLandscape = flags[0];
		recordAllowed = flags[1];
		recordUploadAllowed = flags[2];
		showTitleFooter = flags[3];
		isDoubleStarBook = flags[4];
		isDoubleStarDebug = flags[5];
		useDefaultImageUrls = flags[6];
		useDefaultNonBookImageUrls = flags[7];
		isFavorited = flags[8];
		isFavoritingEnabled = flags[9];
		isSavedOffline = flags[10];
		isHeadsproutBook = flags[11];
	}

	/**
	 * The bean carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Superclass fields go first, matching super(in) in the reading constructor.
		super.writeToParcel(dest, flags);
		dest.writeString(kidsBookNum);
		dest.writeString(razBookId);
		dest.writeString(vocabTargetedAssignmentId);
		dest.writeString(studentAssignmentId);
		dest.writeInt(razBookNumForDefaultUrl);

		dest.writeString(title);
		dest.writeString(subTitle);

		dest.writeString(metaData);
		dest.writeString(description);
		dest.writeString(annotation);
		dest.writeList(pageNumbers);
		dest.writeList(pageNumbersContentDescriptions);
		dest.writeList(pageNumbersWithNotes);
		dest.writeString(decorationText);
		dest.writeString(levelShape);
		dest.writeInt(colorBackground);
		dest.writeInt(colorBorder);

		dest.writeString(dueDays);

		dest.writeMap(activityBeanMap);

		dest.writeString(imageUrlNormal);
		dest.writeString(thumbnailUrlNormal);
		dest.writeString(imageUrlLarge);
		dest.writeString(thumbnailUrlLarge);
		// Short sizes are widened to int for the parcel, and the reading constructor narrows them
		// back.
		dest.writeInt(imageWidthNormal);
		dest.writeInt(imageHeightNormal);
		dest.writeInt(imageWidthLarge);
		dest.writeInt(imageHeightLarge);
		dest.writeInt(thumbWidthNormal);
		dest.writeInt(thumbHeightNormal);
		dest.writeInt(thumbWidthLarge);
		dest.writeInt(thumbHeightLarge);

		dest.writeInt(languageForDefaultUrl);

		// The flag order here must match the indices read back in the Parcel constructor. The
		// array length must also equal the 12-element array allocated there.
		dest.writeBooleanArray(new boolean[]{
				isLandscape,
				recordAllowed,
				recordUploadAllowed,
				showTitleFooter,
				isDoubleStarBook,
				isDoubleStarDebug,
				useDefaultImageUrls,
				useDefaultNonBookImageUrls,
				isFavorited,
				isFavoritingEnabled,
				isSavedOffline,
				isHeadsproutBook
		});
	}

	/**
	 * Android looks up this static field by name to rebuild the bean from a Parcel; it delegates
	 * to the Parcel constructor.
	 */
	public static final Parcelable.Creator<BookListBookBean> CREATOR = new Parcelable.Creator<BookListBookBean>() {

		@Override
		public BookListBookBean createFromParcel(Parcel source) {
			return new BookListBookBean(source);
		}

		@Override
		public BookListBookBean[] newArray(int size) {
			return new BookListBookBean[size];
		}

	};

	/**
	 * Carries the book id. The message appends it, so a book with id 42 gives "missing image
	 * options2 42".
	 */
	public static class BookBeanException extends LazException {
		String bookId;

		public BookBeanException(String bookId, String message) {
			super("unable to load book", message + " " + bookId);
			this.bookId = bookId;
		}
	}

}
