/*
 * Turns one book's server JSON into a mutable record of its texts, page keys, bookmarks, image
 * sizes and urls, and per-activity delivery ids and flags, and lets the record travel between
 * Android components as a Parcelable. The JSON constructor parses every section first and then
 * applies product-area overrides in doBookTypeSpecificThings. getList builds many books from an
 * array, skips books that raise BookBeanException, and then runs shrinkify on each kept book.
 * shrinkify may swap the stored urls for default-url flags, which getImageUrl and getThumbnailUrl
 * later expand again. Each image getter picks the normal or large variant from the same high-res
 * check. writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package com.telsarex.onyourown.core.beans;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.ListenBookWordBean;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.preference.UserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and mutable, so callers may change state after parsing. Page positions appear
 * in two forms: keys taken from the "pages" array, and zero-based indexes into that array.
 */
@SuppressWarnings("UnusedDeclaration")
public class BookBean implements Parcelable {
    /**
     * Read with getString, so a book without "kids_book_id" fails parsing. The id also goes into
     * BookBeanException messages and tracked errors.
     */
    public String kidsBookNum;
    /**
     * Set only by shrinkify. It is read only while useDefaultImageUrls or
     * useDefaultNonBookImageUrls is true.
     */
    public int razBookNumForDefaultUrl;
    public String title;
    public String description;
    public String groupName;
    /**
     * After JSON parsing this equals pageNumbers.size(), so it is 0 when "pages" is missing or
     * empty.
     */
    public int pageCount;
    public String annotation;
    /**
     * For pages [3, 5, 9], index 1 holds key 5 and getIndexFromPage(5) returns 1.
     */
    public List<Integer> pageNumbers = new ArrayList<>();  // these are the keys, use getIndexFromPage to find index in array
    /**
     * Bookmarks hold page keys, not indexes. Read, listen and worksheet default to the key at
     * index 0, while quiz defaults to 1.
     */
    public int bookmarkRead;
    public int bookmarkListen;
    public int bookmarkQuiz;
    public int bookmarkWorksheet;
    public String decorationText;
    public String levelShape;
    /**
     * Both colours are set only when a "decoration" object exists. Otherwise they stay 0.
     */
    public int colorBackground;
    public int colorBorder;
    /**
     * Each resource id stays null when "delivery" or the matching activity block is missing.
     */
    public String resourceDeploymentIdRead;
    public String resourceDeploymentIdListen;
    public String resourceDeploymentIdQuiz;
    public String resourceDeploymentIdWatch;
    @SuppressWarnings("MagicNumber")
    public String resourceDeploymentIdInteractiveScience;
    public String resourceDeploymentIdWorksheet;
    /**
     * The matching *Allowed flag depends on whether each license id is empty, so these ids decide
     * which activities are offered.
     */
    public String licenseDeliveryIdRead;
    public String licenseDeliveryIdListen;
    public String licenseDeliveryIdQuiz;
    public String licenseDeliveryIdWatch;
    public String licenseDeliveryIdInteractiveScience;
    public String licenseDeliveryIdWorksheet;
    public String videoLocation;
    public String worksheetContentLocation;
    /**
     * The urls come in normal/large pairs. The constructor copies one side into the other when
     * only one side is present, and shrinkify may set all four to null once it sets a default-url
     * flag.
     */
    protected String imageUrlNormal;
    protected String thumbnailUrlNormal;
    protected String imageUrlLarge;
    protected String thumbnailUrlLarge;
    /**
     * JSON ints are cast to short, so only the low 16 bits are kept. A width of 40000 would be
     * stored as -25536. A missing size stays 0.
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
     * Set by shrinkify from the book url's language segment, and 0 for non-book urls.
     */
    public short languageForDefaultUrl;
    /**
     * When the listen block has "animation_content", the stored value has ".zip" appended.
     */
    public String animationContentUrl;
    /**
     * Decided from thumbnail sizes, not page image sizes.
     */
    public boolean isLandscape;
    public boolean readAllowed;
    public boolean listenAllowed;
    public boolean watchAllowed;
    public boolean quizAllowed;
    public boolean recordAllowed;
    public boolean recordUploadAllowed;
    public boolean readingDone;
    public boolean listenDone;
    public boolean watchDone;
    public boolean hasBookmarkRead;
    public boolean hasBookmarkListen;
    public boolean hasBookmarkQuiz;
    public boolean quizPerfect;
    public boolean quizDone;
    /**
     * Callers should read this through isQuizActive, which can force true for some product areas.
     */
    protected boolean quizActive;
    public boolean showTitleFooter;
    public boolean isDoubleStarBook;
    public boolean isDoubleStarDebug;
    public boolean isHeadsproutBook;
    public boolean hasAnimatedContent;
    public boolean useDefaultImageUrls;
    public boolean useDefaultNonBookImageUrls;
    public boolean interactiveScienceAllowed;
    public boolean interactiveScienceDone;
    public boolean hasBookmarkInteractiveScience;
    public boolean worksheetAllowed;
    public boolean worksheetPerfect;
    public boolean worksheetDone;
    public boolean hasBookmarkWorksheet;
    public boolean quizLocked;
    public boolean isFavorited;
    /**
     * True only when the JSON had a "favorited" key. isFavorited is read from that key only in
     * that case.
     */
    public boolean isFavoritingEnabled;
    /**
     * Holds page numbers with notes. setHasNote keeps each number at most once.
     */
    public List<Integer> pageNumbersWithNotes = new ArrayList<>();

    /**
     * Leaves every field at its Java default, with both page lists empty and all urls null.
     */
    public BookBean() {

    }

    /**
     * Reads fields in a fixed order, so later steps depend on earlier ones: defaultStartAt needs
     * pageNumbers, and the image check needs the *Allowed flags. Any JSONException is rethrown as
     * LazJsonException. Missing image data raises BookBeanException, which getList catches and
     * skips.
     */
    @SuppressWarnings("MagicNumber")
    public BookBean(JSONObject bookJson, ProductArea productArea) throws LazException.LazJsonException, BookBeanException {
        try {
            // getString throws when "kids_book_id" or "title" is missing, so these two keys are
            // required.
            kidsBookNum = bookJson.getString("kids_book_id");
            title = bookJson.getString("title");
            description = bookJson.optString("description", null);
            // An explicit JSON null or an empty string both end as null. For example,
            // "group_name": "" becomes null on the next line.
            groupName = bookJson.isNull("group_name") ? null : bookJson.optString("group_name", null);
            groupName = groupName == null || groupName.length() > 0 ? groupName : null;
            // A missing tag first gives "", and the next line then turns it into null. So
            // annotation is never an empty string.
            annotation = bookJson.optString("tag", "");
            annotation = annotation == null || annotation.length() > 0 ? annotation : null;
            // A missing key means the activity is allowed. Only a present key goes through
            // Util.optBoolean.
            recordAllowed = !bookJson.has("allow_record") || Util.optBoolean(bookJson, "allow_record");
            recordUploadAllowed = !bookJson.has("allow_audio_upload") || Util.optBoolean(bookJson, "allow_audio_upload");

            // "book_image_options" wins when both keys exist. A value that is not a JSON object
            // counts as missing.
            Object maybeImageOptions = null;
            if (bookJson.has("book_image_options")) {
                maybeImageOptions = bookJson.get("book_image_options");
            } else if (bookJson.has("image_options")) {
                maybeImageOptions = bookJson.get("image_options");
            }
            if (maybeImageOptions == null || !(maybeImageOptions instanceof JSONObject)) {
                throw new BookBeanException(kidsBookNum, "missing image options");
            }
            final JSONObject imageOptions = (JSONObject) maybeImageOptions;

            // "cover_thumbnail" is the smaller of the two thumbs, and "large_cover_thumbnail" is the larger.
            final JSONObject maybeLargeOptions = imageOptions.optJSONObject("large");
            // The "large" block feeds the normal image fields and the "xlarge" block feeds the
            // large ones, so "normal" and "large" here are one size step above the JSON names.
            final JSONObject maybeXLargeOptions = imageOptions.optJSONObject("xlarge");
            final JSONObject maybeCoverThumNormalOptions = imageOptions.optJSONObject("cover_thumbnail");
            final JSONObject maybeCoverThumbLargeOptions = imageOptions.optJSONObject("large_cover_thumbnail");

            // A missing size gives 0. getInt throws on a value it cannot convert, and that ends up
            // as LazJsonException.
            imageWidthNormal = (short)((maybeLargeOptions != null && maybeLargeOptions.has("width")) ? maybeLargeOptions.getInt("width") : 0);
            imageHeightNormal = (short)((maybeLargeOptions != null && maybeLargeOptions.has("height")) ? maybeLargeOptions.getInt("height") : 0);
            imageWidthLarge = (short)((maybeXLargeOptions != null && maybeXLargeOptions.has("width")) ? maybeXLargeOptions.getInt("width") : 0);
            imageHeightLarge = (short)((maybeXLargeOptions != null && maybeXLargeOptions.has("height")) ? maybeXLargeOptions.getInt("height") : 0);
            thumbWidthNormal = (short)(maybeCoverThumNormalOptions == null ? 0 : maybeCoverThumNormalOptions.optInt("width", 0));
            thumbHeightNormal = (short)(maybeCoverThumNormalOptions == null ? 0 : maybeCoverThumNormalOptions.optInt("height", 0));
            thumbWidthLarge = (short)(maybeCoverThumbLargeOptions == null ? 0 : maybeCoverThumbLargeOptions.optInt("width", 0));
            thumbHeightLarge = (short)(maybeCoverThumbLargeOptions == null ? 0 : maybeCoverThumbLargeOptions.optInt("height", 0));

            // Once a block exists, its path key is required, because getString throws without it.
            imageUrlNormal = maybeLargeOptions == null ? null : maybeLargeOptions.getString("first_page_path");
            thumbnailUrlNormal = maybeCoverThumNormalOptions == null ? null : maybeCoverThumNormalOptions.getString("path");
            imageUrlLarge = maybeXLargeOptions == null ? null : maybeXLargeOptions.getString("first_page_path");
            thumbnailUrlLarge = maybeCoverThumbLargeOptions == null ? null : maybeCoverThumbLargeOptions.getString("path");

            // cross-check them, so we always have both urls
            if (imageUrlNormal == null && imageUrlLarge != null) {
                // Only the normal image was missing, so the large url and sizes are copied.
                // getImageUrl then gives the same image whether high-res is on or off.
                imageUrlNormal = imageUrlLarge;
                imageWidthNormal = imageWidthLarge;
                imageHeightNormal = imageHeightLarge;
            } else if (imageUrlLarge == null && imageUrlNormal != null) {
                imageUrlLarge = imageUrlNormal;
                imageWidthLarge = imageWidthNormal;
                imageHeightLarge = imageHeightNormal;
            }
            // Thumbnails follow the same rule. If both thumbnail paths are missing, both stay
            // null, and doBookTypeSpecificThings reports that case.
            if (thumbnailUrlNormal == null && thumbnailUrlLarge != null) {
                thumbnailUrlNormal = thumbnailUrlLarge;
                thumbWidthNormal = thumbWidthLarge;
                thumbHeightNormal = thumbHeightLarge;
            } else if (thumbnailUrlLarge == null && thumbnailUrlNormal != null) {
                thumbnailUrlLarge = thumbnailUrlNormal;
                thumbWidthLarge = thumbWidthNormal;
                thumbHeightLarge = thumbHeightNormal;
            }

            // Landscape or portrait? Ideal, we compare the two sizes using the small one.  If that's not available, though, use the large.
            isLandscape = false;
            // Chooses by whether each JSON block exists, not by the copied urls. A 200x150
            // thumbnail is landscape. Equal sizes, or a missing width (0), mean portrait.
            if (maybeCoverThumNormalOptions != null) {
                isLandscape = thumbWidthNormal > thumbHeightNormal;
            } else if (maybeCoverThumbLargeOptions != null) {
                isLandscape = thumbWidthLarge > thumbHeightLarge;
            }

            // A missing or empty "pages" array leaves pageNumbers empty, and the page getters then
            // fall back to index+1 keys.
            final JSONArray pageArray = bookJson.optJSONArray("pages");
            if (pageArray != null && pageArray.length() > 0) {
                for (int i = 0; i < pageArray.length(); i++) {
                    pageNumbers.add(pageArray.getInt(i));
                }
            }
            pageCount = pageNumbers.size();

            if (bookJson.has("decoration")) {
                final Object maybeDecoration = bookJson.get("decoration");
                if (maybeDecoration != null && maybeDecoration instanceof JSONObject) {
                    final JSONObject decorationObj = (JSONObject) maybeDecoration;
                    decorationText = decorationObj.isNull("text") ? null : decorationObj.optString("text", null);
                    levelShape = decorationObj.isNull("shape") ? null : decorationObj.optString("shape", null);
                    // These default colour strings are used when a key is missing or null. A
                    // malformed colour string makes Color.parseColor throw
                    // IllegalArgumentException, which is not a JSONException, so it leaves the
                    // constructor unwrapped.
                    colorBackground = Color.parseColor(decorationObj.isNull("bg_color") ? "#ff999999" : decorationObj.optString("bg_color", "#ff999999"));
                    colorBorder = Color.parseColor(decorationObj.isNull("border_color") ? "#ff333333" : decorationObj.optString("border_color", "#ff333333"));
                }
            }

            quizActive = true;  // defaults to true; the quiz delivery data below may switch it off
            // Both double-star flags are always false after JSON parsing. Nothing in this
            // constructor sets them to true.
            showTitleFooter = Util.optBoolean(bookJson, "show_title");
            isDoubleStarBook = false;
            isDoubleStarDebug = false;

            if (bookJson.has("delivery")) {
                final Object maybeDelivery = bookJson.get("delivery");
                if (maybeDelivery != null && maybeDelivery instanceof JSONObject) {
                    final JSONObject deliveryObj = (JSONObject) maybeDelivery;

                    // Key of the first page, or 1 when there are no pages (0 + 1). For pages [4,
                    // 5] this is 4.
                    final int defaultStartAt = getPageNumberKeyFromIndex(0);

                    // When a block exists, both of its ids are required, because getString throws
                    // if either key is missing.
                    final JSONObject maybeRead = deliveryObj.optJSONObject("read");
                    resourceDeploymentIdRead = maybeRead == null ? null : maybeRead.getString("resource_deployment_id");
                    licenseDeliveryIdRead = maybeRead == null ? null : maybeRead.getString("license_delivery_id");
                    readingDone = maybeRead != null && Util.optBoolean(maybeRead, "completion_status");
                    hasBookmarkRead = maybeRead != null && Util.optBoolean(maybeRead, "has_bookmark");
                    bookmarkRead = hasBookmarkRead ? maybeRead.optInt("start_at", defaultStartAt) : defaultStartAt;  // the key of index 0 for non-bookmarked

                    final JSONObject maybeListen = deliveryObj.optJSONObject("listen");
                    resourceDeploymentIdListen = maybeListen == null ? null : maybeListen.getString("resource_deployment_id");
                    licenseDeliveryIdListen = maybeListen == null ? null : maybeListen.getString("license_delivery_id");
                    listenDone = maybeListen != null && Util.optBoolean(maybeListen, "completion_status");
                    hasBookmarkListen = maybeListen != null && Util.optBoolean(maybeListen, "has_bookmark");
                    bookmarkListen = hasBookmarkListen ? maybeListen.optInt("start_at", defaultStartAt) : defaultStartAt;  // the key of index 0 for non-bookmarked

                    // has() is true even when the value is JSON null. In that case the url may be
                    // null and later become "null.zip". For "a/b" the result is "a/b.zip".
                    if (maybeListen != null) {
                        hasAnimatedContent = maybeListen.has("animation_content");
                        animationContentUrl = maybeListen.optString("animation_content", null);
                    }
                    if (hasAnimatedContent) {
                        animationContentUrl = animationContentUrl + (".zip");
                    }

                    final JSONObject maybeQuiz = deliveryObj.optJSONObject("quiz");
                    resourceDeploymentIdQuiz = maybeQuiz == null ? null : maybeQuiz.getString("resource_deployment_id");
                    licenseDeliveryIdQuiz = maybeQuiz == null ? null : maybeQuiz.getString("license_delivery_id");
                    // Stays true when the quiz block is missing, has no "active" key, or says
                    // active. Only an explicit false turns it off.
                    quizActive = maybeQuiz == null || !maybeQuiz.has("active") || Util.optBoolean(maybeQuiz, "active");
                    // A quiz block must carry "completion_status". "perfect" sets both quizPerfect
                    // and quizDone, "passed" sets only quizDone, and any other value sets neither.
                    final String quizCompletion = maybeQuiz == null ? null : maybeQuiz.getString("completion_status");
                    quizPerfect = "perfect".equals(quizCompletion);
                    quizDone = quizPerfect || "passed".equals(quizCompletion);
                    hasBookmarkQuiz = maybeQuiz != null && Util.optBoolean(maybeQuiz, "has_bookmark");
                    bookmarkQuiz = hasBookmarkQuiz ? maybeQuiz.optInt("start_at", 1) : 1;  // quizzes start at page 1

                    quizLocked = maybeQuiz != null && maybeQuiz.optBoolean("is_locked", false); // false when the lock flag is missing

                    final JSONObject maybeWatch = deliveryObj.optJSONObject("watch");
                    // Watch ids are taken only when "content_location" is present. videoLocation
                    // is read only when the watch license id is non-empty, so it stays null
                    // otherwise.
                    resourceDeploymentIdWatch = maybeWatch != null && maybeWatch.has("content_location") ? maybeWatch.getString("resource_deployment_id") : null;
                    licenseDeliveryIdWatch = maybeWatch != null && maybeWatch.has("content_location") ? maybeWatch.getString("license_delivery_id") : null;
                    watchDone = maybeWatch != null && Util.optBoolean(maybeWatch, "completion_status");
                    if (!TextUtils.isEmpty(licenseDeliveryIdWatch)) {
                        videoLocation = maybeWatch.getString("content_location");
                    }

                    // Here both ids are optional. Only completion and the has-bookmark flag are
                    // kept, with no start page.
                    final JSONObject maybeInteractiveScience = deliveryObj.optJSONObject("interactive_lesson");
                    resourceDeploymentIdInteractiveScience = maybeInteractiveScience != null && maybeInteractiveScience.has("resource_deployment_id") ? maybeInteractiveScience.getString("resource_deployment_id") : null;
                    licenseDeliveryIdInteractiveScience = maybeInteractiveScience != null && maybeInteractiveScience.has("license_delivery_id") ? maybeInteractiveScience.getString("license_delivery_id") : null;
                    interactiveScienceDone = maybeInteractiveScience != null && Util.optBoolean(maybeInteractiveScience, "completion_status");
                    hasBookmarkInteractiveScience = maybeInteractiveScience != null && Util.optBoolean(maybeInteractiveScience, "has_bookmark");

                    final JSONObject maybeWorksheet = deliveryObj.optJSONObject("worksheet");
                    resourceDeploymentIdWorksheet = maybeWorksheet != null && maybeWorksheet.has("resource_deployment_id") ? maybeWorksheet.getString("resource_deployment_id") : null;
                    licenseDeliveryIdWorksheet = maybeWorksheet != null && maybeWorksheet.has("license_delivery_id") ? maybeWorksheet.getString("license_delivery_id") : null;
                    // A worksheet block must carry "completion_status". Unlike quizzes, the value
                    // "true" also counts as done.
                    final String worksheetCompletion = maybeWorksheet == null ? null : maybeWorksheet.getString("completion_status");
                    worksheetPerfect = "perfect".equals(worksheetCompletion);
                    worksheetDone = worksheetPerfect || "passed".equals(worksheetCompletion) || "true".equals(worksheetCompletion);
                    hasBookmarkWorksheet = maybeWorksheet != null && Util.optBoolean(maybeWorksheet, "has_bookmark");
                    worksheetContentLocation = maybeWorksheet != null && maybeWorksheet.has("content_location") ? maybeWorksheet.getString("content_location") : null;
                    // The fallback matches read and listen: the first page key, not the quiz
                    // default of 1.
                    bookmarkWorksheet = hasBookmarkWorksheet ? maybeWorksheet.optInt("start_at", defaultStartAt) : defaultStartAt;
                }
            }

            // These flags are computed after the delivery block. If "delivery" is absent, every id
            // is null, so every flag here is false.
            listenAllowed = !TextUtils.isEmpty(licenseDeliveryIdListen);
            readAllowed = !TextUtils.isEmpty(licenseDeliveryIdRead);
            quizAllowed = !TextUtils.isEmpty(licenseDeliveryIdQuiz);
            watchAllowed = !TextUtils.isEmpty(licenseDeliveryIdWatch);
            interactiveScienceAllowed = !TextUtils.isEmpty(licenseDeliveryIdInteractiveScience);
            worksheetAllowed = !TextUtils.isEmpty(licenseDeliveryIdWorksheet);

            // getBoolean throws on a value that is not a boolean, which becomes LazJsonException.
            isFavoritingEnabled = bookJson.has("favorited");
            if (isFavoritingEnabled) {
                isFavorited = bookJson.getBoolean("favorited");
            } else {
                isFavorited = false;
            }

            // a book that can be read or listened to needs an image
            if (maybeLargeOptions == null && maybeXLargeOptions == null && (readAllowed || listenAllowed)) {
                // The check has to run after the *Allowed flags are set. Thumbnails alone do not
                // satisfy it. A book with only quiz or watch access may have no page image.
                throw new BookBeanException(kidsBookNum, "missing image options2");
            }

            // Runs last so its overrides of recordUploadAllowed win over the JSON values.
            doBookTypeSpecificThings(productArea);
        } catch (JSONException e) {
            // Covers every getString, getInt and get failure above.
            throw new LazException.LazJsonException(e);
        }
    }

    /**
     * Adding a number that is already present does nothing. The cast to Integer makes remove
     * delete by value, not by index. For example, removing page 3 from [1, 3] leaves [1].
     */
    @SuppressWarnings({"SameParameterValue", "BooleanMethodIsAlwaysInverted"})
    public void setHasNote(boolean hasNote, int pageNumber) {
        if (hasNote) {
            if (!pageNumbersWithNotes.contains(pageNumber)) {
                pageNumbersWithNotes.add(pageNumber);
            }
        } else {
            pageNumbersWithNotes.remove((Integer) pageNumber);
        }
    }

    /**
     * Both conditions must hold. When the preference was never set, it counts as enabled.
     */
    private boolean isHighResAvailableAndEnabled() {
        return KazActivity.Companion.isHighResAllowed() && UserPreferences.getBoolean(R.string.preference_JumboMode, true);
    }

    // this is the public interface for "picking" the image url, so you don't care about large/hires
    public String getImageUrl() {
        // Rebuilds the url that shrinkify matched. The size segment becomes "xlarge" when high-res
        // is on and "large" otherwise, then the language and page-1 file follow.
        if (useDefaultImageUrls){
            return ListenBookWordBean.getAnticipatedContentServerPrefix()
                    + "readonly/"
                    + razBookNumForDefaultUrl
                    + "/projectable/"
                    + (isHighResAvailableAndEnabled() ? "x" : "")
                    + "large/"
                    + languageForDefaultUrl
                    + "/book/page-1.jpg";
        } else if (useDefaultNonBookImageUrls){
            return ListenBookWordBean.getAnticipatedContentServerPrefix()
                    + "nonbooks/"
                    + razBookNumForDefaultUrl
                    + "/projectable/"
                    + (isHighResAvailableAndEnabled() ? "x" : "")
                    + "large/"
                    + "page-1.jpg";
        } else {
            // May return null when the JSON had neither image block.
            return isHighResAvailableAndEnabled() ? imageUrlLarge : imageUrlNormal;
        }
    }

    // this is the public interface for "picking" the thumbnail url, so you don't care about large/hires
    public String getThumbnailUrl() {
        // The 350 and 175 segments are the two cover sizes that shrinkify compared against, chosen
        // by the high-res check.
        if (useDefaultImageUrls){
            return ListenBookWordBean.getAnticipatedContentServerPrefix()
                    + "raz_book_covers/"
                    + (isHighResAvailableAndEnabled() ? "350" : "175")
                    + "/"
                    + languageForDefaultUrl
                    + "/"
                    + razBookNumForDefaultUrl
                    + ".jpg";
        } else if (useDefaultNonBookImageUrls){
            return ListenBookWordBean.getAnticipatedContentServerPrefix()
                    + "raz_non_book_covers/"
                    + (isHighResAvailableAndEnabled() ? "350" : "175")
                    + "/"
                    + razBookNumForDefaultUrl
                    + ".jpg";
        } else {
            return isHighResAvailableAndEnabled() ? thumbnailUrlLarge : thumbnailUrlNormal;
        }
    }

    /**
     * Sizes use the same high-res switch but ignore the default-url flags. shrinkify never clears
     * them, so they keep their parsed values.
     */
    public int getImageWidth() {
        return isHighResAvailableAndEnabled() ? imageWidthLarge : imageWidthNormal;
    }
    public int getImageHeight() {
        return isHighResAvailableAndEnabled() ? imageHeightLarge : imageHeightNormal;
    }
    public int getThumbnailWidth() {
        return isHighResAvailableAndEnabled() ? thumbWidthLarge : thumbWidthNormal;
    }
    public int getThumbnailHeight() {
        return isHighResAvailableAndEnabled() ? thumbHeightLarge : thumbHeightNormal;
    }

    /**
     * Gives false when the index is past the end of the list, and also when the stored key is -1.
     * For pages [1, -1, 3], index 1 and index 5 both give false.
     */
    public boolean allowsNotes(int listenPageIdx) {
        return (pageNumbers != null && pageNumbers.size() > listenPageIdx ? pageNumbers.get(listenPageIdx) : -1) != -1;
    }

    /**
     * Falls back to one-based numbering past the end of the list. With no pages, index 0 gives 1.
     */
    public int getPageNumberKeyFromIndex(int pageIndex) {
        return pageNumbers != null && pageNumbers.size() > pageIndex ? pageNumbers.get(pageIndex) : pageIndex + 1;
    }

    /**
     * Linear search. The Integer is unboxed, so values are compared, not references. When the key
     * is not found, the key itself is returned as the index.
     */
    public int getIndexFromPage(int pageNum) {
        if (pageNumbers != null) {
            for (int i = 0; i < pageNumbers.size(); i++) {
                if (pageNumbers.get(i) == pageNum) {
                    return i;
                }
            }
        }
        return pageNum;  // not found: falls back to the page number itself
    }

    /**
     * Anything that is not a JSONArray throws at once. Books failing with BookBeanException are
     * reported and skipped. A LazJsonException from the constructor, or an element that is not an
     * object, aborts the whole list. shrinkify runs after add, on the same object.
     */
    public static ArrayList<BookBean> getList(Object maybeBookArray, ProductArea productArea) throws LazException.LazJsonException {
        ArrayList<BookBean> newBooks = new ArrayList<>();
        try {
            if (!(maybeBookArray instanceof JSONArray)) {
                throw new LazException.LazJsonException("Not a JSONArray", maybeBookArray);
            }

            for (int i = 0; i < ((JSONArray) maybeBookArray).length(); i++) {
                try {
                    BookBean book = new BookBean(((JSONArray) maybeBookArray).getJSONObject(i), productArea);
                    newBooks.add(book);
                    shrinkify(i, book);
                } catch (BookBeanException e) {
                    AnalyticsTracker.trackError("problem with book data for " + e.bookId + " " + e.getRawData());
                }
            }
        } catch (JSONException e) {
            throw new LazException.LazJsonException(e);
        }
        return newBooks;
    }

    // replace the full urls with the default reproducible shape when they match it
    private static void shrinkify(int bookIdx, BookBean bookBean) {
        // Only books where all four urls are present can be compacted. Otherwise the stored urls
        // stay in use.
        if (TextUtils.isEmpty(bookBean.imageUrlNormal) || TextUtils.isEmpty(bookBean.imageUrlLarge) || TextUtils.isEmpty(bookBean.thumbnailUrlNormal) || TextUtils.isEmpty(bookBean.thumbnailUrlLarge)) {
            return;
        }
        final String urlPrefix = ListenBookWordBean.getAnticipatedContentServerPrefix();
        // matches() needs the whole url to fit. The prefix is quoted so its characters are taken
        // literally.
        Matcher matcher = Pattern.compile(Pattern.quote(urlPrefix) + "readonly/([0-9]+)/projectable/large/([0-9]+)/book/page-1\\.jpg").matcher(bookBean.imageUrlNormal);
        if (matcher.matches()) {
            final int razBookNum = Integer.parseInt(matcher.group(1) == null ? "" : matcher.group(1));
            final String languageCode = matcher.group(2) == null ? "" : matcher.group(2);
            final String locallyReproducedImageUrl = urlPrefix + "readonly/" + razBookNum + "/projectable/xlarge/" + languageCode + "/book/page-1.jpg";
            final String locallyReproducedThumbNormUrl = urlPrefix + "raz_book_covers/175/" + languageCode + "/" + razBookNum + ".jpg";
            final String locallyReproducedThumbLargeUrl = urlPrefix + "raz_book_covers/350/" + languageCode + "/" + razBookNum + ".jpg";
            // All three other urls must equal the forms rebuilt from the book number and language.
            // Only then are the urls dropped, and the getters rebuild them on demand. A single
            // mismatch leaves the book unchanged.
            if (locallyReproducedImageUrl.equals(bookBean.imageUrlLarge) && locallyReproducedThumbNormUrl.equals(bookBean.thumbnailUrlNormal) && locallyReproducedThumbLargeUrl.equals(bookBean.thumbnailUrlLarge)) {
                // The language segment is all digits, so it parses to a short, and getImageUrl and
                // getThumbnailUrl put it back into the urls.
                bookBean.languageForDefaultUrl = Short.parseShort(languageCode);
                bookBean.useDefaultImageUrls = true;
                bookBean.useDefaultNonBookImageUrls = false;
                bookBean.imageUrlNormal = null;
                bookBean.imageUrlLarge = null;
                bookBean.thumbnailUrlNormal = null;
                bookBean.thumbnailUrlLarge = null;
                bookBean.razBookNumForDefaultUrl = razBookNum;
            }
        } else {
            // raz non-books
            Matcher nonBookMatcher = Pattern.compile(Pattern.quote(urlPrefix) + "nonbooks/([0-9]+)/projectable/large/page-1\\.jpg").matcher(bookBean.imageUrlNormal);
            // Tried only when the book pattern did not match. Non-book urls have no language
            // segment.
            if (nonBookMatcher.matches()) {
                final int razBookNum = Integer.parseInt(nonBookMatcher.group(1) == null ? "" : nonBookMatcher.group(1));
                final String locallyReproducedImageUrl = urlPrefix + "nonbooks/" + razBookNum + "/projectable/xlarge/page-1.jpg";
                final String locallyReproducedThumbNormUrl = urlPrefix + "raz_non_book_covers/175/" + razBookNum + ".jpg";
                final String locallyReproducedThumbLargeUrl = urlPrefix + "raz_non_book_covers/350/" + razBookNum + ".jpg";
                if (locallyReproducedImageUrl.equals(bookBean.imageUrlLarge) && locallyReproducedThumbNormUrl.equals(bookBean.thumbnailUrlNormal) && locallyReproducedThumbLargeUrl.equals(bookBean.thumbnailUrlLarge)) {
                    bookBean.languageForDefaultUrl = 0;  // non-book urls carry no language
                    bookBean.useDefaultImageUrls = false;
                    bookBean.useDefaultNonBookImageUrls = true;
                    bookBean.imageUrlNormal = null;
                    bookBean.imageUrlLarge = null;
                    bookBean.thumbnailUrlNormal = null;
                    bookBean.thumbnailUrlLarge = null;
                    bookBean.razBookNumForDefaultUrl = razBookNum;
                }
            }
        }
    }

    /**
     * Product-area rules can force the quiz on even when the parsed flag is false.
     */
    public boolean isQuizActive(ProductArea productArea) {
        return shouldQuizAlwaysBeActive(productArea) || quizActive;
    }

    public void setQuizActive(boolean quizActive) {
        this.quizActive = quizActive;
    }

    public void setQuizLocked(boolean locked) {
        this.quizLocked = locked;
    }

    /**
     * Forced on for the SAMPLES area, or when the book can be neither read nor listened to.
     */
    public boolean shouldQuizAlwaysBeActive(ProductArea productArea) {
        return productArea == ProductArea.SAMPLES || (!readAllowed && !listenAllowed);
    }

    // values that depend on the product area are set here
    private void doBookTypeSpecificThings(ProductArea productArea) {
        // A null area skips every override, so the JSON-derived upload flag stays as it is.
        if (productArea == null) {
            return;
        }

        // Reports books outside assessment areas that have no thumbnail at all, but does not
        // reject them.
        if (!productArea.isAssessment() &&
                thumbnailUrlNormal == null && thumbnailUrlLarge == null) {
            AnalyticsTracker.trackError("thumbnail problem for book " + kidsBookNum);
        }

        // Assessment forces upload on whatever the JSON said. The sample check follows, so when
        // both apply, false wins.
        if (productArea.isAssessment()) {
            recordUploadAllowed = true;
        }

        // samples never allow uploading recordings
        if (productArea.isSample()) {
            recordUploadAllowed = false;
        }
    }

    /**
     * The parcel holds only plain values and lists, so there are no special content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the Parcel constructor one field at a time. Adding a field
        // means changing both places.
        parcel.writeString(kidsBookNum);
        parcel.writeInt(razBookNumForDefaultUrl);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(groupName);
        parcel.writeInt(pageCount);
        parcel.writeString(annotation);
        // Both lists hold Integers, which writeList can store, and the Parcel constructor reads
        // them back in the same order.
        parcel.writeList(pageNumbers);
        parcel.writeList(pageNumbersWithNotes);
        parcel.writeInt(bookmarkRead);
        parcel.writeInt(bookmarkListen);
        parcel.writeInt(bookmarkQuiz);
        parcel.writeInt(bookmarkWorksheet);
        parcel.writeString(decorationText);
        parcel.writeString(levelShape);
        parcel.writeInt(colorBackground);
        parcel.writeInt(colorBorder);
        parcel.writeString(resourceDeploymentIdRead);
        parcel.writeString(resourceDeploymentIdListen);
        parcel.writeString(resourceDeploymentIdQuiz);
        parcel.writeString(resourceDeploymentIdWatch);
        parcel.writeString(resourceDeploymentIdInteractiveScience);
        parcel.writeString(resourceDeploymentIdWorksheet);
        parcel.writeString(licenseDeliveryIdRead);
        parcel.writeString(licenseDeliveryIdListen);
        parcel.writeString(licenseDeliveryIdQuiz);
        parcel.writeString(licenseDeliveryIdWatch);
        parcel.writeString(licenseDeliveryIdInteractiveScience);
        parcel.writeString(licenseDeliveryIdWorksheet);
        parcel.writeString(videoLocation);
        parcel.writeString(worksheetContentLocation);
        parcel.writeString(imageUrlNormal);
        parcel.writeString(thumbnailUrlNormal);
        parcel.writeString(imageUrlLarge);
        parcel.writeString(thumbnailUrlLarge);
        // Shorts are widened to int here and cast back to short on reading.
        parcel.writeInt(imageWidthNormal);
        parcel.writeInt(imageHeightNormal);
        parcel.writeInt(imageWidthLarge);
        parcel.writeInt(imageHeightLarge);
        parcel.writeInt(thumbWidthNormal);
        parcel.writeInt(thumbHeightNormal);
        parcel.writeInt(thumbWidthLarge);
        parcel.writeInt(thumbHeightLarge);
        parcel.writeInt(languageForDefaultUrl);
        parcel.writeString(animationContentUrl);

        // The flag order defines each index. It must match the 33-element array and the index
        // reads in the Parcel constructor.
        final boolean[] boolArray = {isLandscape, readAllowed, listenAllowed, watchAllowed, quizAllowed, recordAllowed, recordUploadAllowed, readingDone, listenDone, watchDone, hasBookmarkRead, hasBookmarkListen, hasBookmarkQuiz, quizPerfect, quizDone, quizActive, showTitleFooter, isDoubleStarBook, isDoubleStarDebug, isHeadsproutBook, hasAnimatedContent, useDefaultImageUrls, useDefaultNonBookImageUrls, interactiveScienceAllowed, interactiveScienceDone, hasBookmarkInteractiveScience, worksheetAllowed, worksheetPerfect, worksheetDone, hasBookmarkWorksheet, quizLocked, isFavorited, isFavoritingEnabled};
        parcel.writeBooleanArray(boolArray);
    }

    /**
     * Mirrors writeToParcel field for field. Reading in a different order would silently put
     * values into the wrong fields.
     */
    @SuppressWarnings("ConstantConditions")
    public BookBean(Parcel in) {
        kidsBookNum = in.readString();
        razBookNumForDefaultUrl = in.readInt();
        title = in.readString();
        description = in.readString();
        groupName = in.readString();
        pageCount = in.readInt();
        annotation = in.readString();
        // readList appends to the given list, so a fresh list is created first.
        pageNumbers = new ArrayList<>();
        in.readList(pageNumbers, BookBean.class.getClassLoader());
        pageNumbersWithNotes = new ArrayList<>();
        in.readList(pageNumbersWithNotes, BookBean.class.getClassLoader());
        bookmarkRead = in.readInt();
        bookmarkListen = in.readInt();
        bookmarkQuiz = in.readInt();
        bookmarkWorksheet = in.readInt();
        decorationText = in.readString();
        levelShape = in.readString();
        colorBackground = in.readInt();
        colorBorder = in.readInt();
        resourceDeploymentIdRead = in.readString();
        resourceDeploymentIdListen = in.readString();
        resourceDeploymentIdQuiz = in.readString();
        resourceDeploymentIdWatch = in.readString();
        resourceDeploymentIdInteractiveScience = in.readString();
        resourceDeploymentIdWorksheet = in.readString();
        licenseDeliveryIdRead = in.readString();
        licenseDeliveryIdListen = in.readString();
        licenseDeliveryIdQuiz = in.readString();
        licenseDeliveryIdWatch = in.readString();
        licenseDeliveryIdInteractiveScience = in.readString();
        licenseDeliveryIdWorksheet = in.readString();
        videoLocation = in.readString();
        worksheetContentLocation = in.readString();
        imageUrlNormal = in.readString();
        thumbnailUrlNormal = in.readString();
        imageUrlLarge = in.readString();
        thumbnailUrlLarge = in.readString();
        imageWidthNormal = (short)in.readInt();
        imageHeightNormal = (short)in.readInt();
        imageWidthLarge = (short)in.readInt();
        imageHeightLarge = (short)in.readInt();
        thumbWidthNormal = (short)in.readInt();
        thumbHeightNormal = (short)in.readInt();
        thumbWidthLarge = (short)in.readInt();
        thumbHeightLarge = (short)in.readInt();
        languageForDefaultUrl = (short)in.readInt();
        animationContentUrl = in.readString();

        // The size must equal the number of flags written, so a new flag means updating this size,
        // the write array and the index reads.
        final boolean[] boolArray = new boolean[33];
        in.readBooleanArray(boolArray);
        isLandscape = boolArray[0];
        readAllowed = boolArray[1];
        listenAllowed = boolArray[2];
        watchAllowed = boolArray[3];
        quizAllowed = boolArray[4];
        recordAllowed = boolArray[5];
        recordUploadAllowed = boolArray[6];
        readingDone = boolArray[7];
        listenDone = boolArray[8];
        watchDone = boolArray[9];
        hasBookmarkRead = boolArray[10];
        hasBookmarkListen = boolArray[11];
        hasBookmarkQuiz = boolArray[12];
        quizPerfect = boolArray[13];
        quizDone = boolArray[14];
        quizActive = boolArray[15];
        showTitleFooter = boolArray[16];
        isDoubleStarBook = boolArray[17];
        isDoubleStarDebug = boolArray[18];
        isHeadsproutBook = boolArray[19];
        hasAnimatedContent = boolArray[20];
        useDefaultImageUrls = boolArray[21];
        useDefaultNonBookImageUrls = boolArray[22];
        interactiveScienceAllowed = boolArray[23];
        interactiveScienceDone = boolArray[24];
        hasBookmarkInteractiveScience = boolArray[25];
        worksheetAllowed = boolArray[26];
        worksheetPerfect = boolArray[27];
        worksheetDone = boolArray[28];
        hasBookmarkWorksheet = boolArray[29];
        quizLocked = boolArray[30];
        isFavorited = boolArray[31];
        isFavoritingEnabled = boolArray[32];
    }

    /**
     * Android uses this to rebuild BookBean objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<BookBean> CREATOR = new Parcelable.Creator<BookBean>() {
        @Override
        public BookBean createFromParcel(Parcel parcel) {
            return new BookBean(parcel);
        }

        @Override
        public BookBean[] newArray(int i) {
            return new BookBean[i];
        }
    };

    /**
     * Carries the book id so getList can report which book failed. The message joins extra and id,
     * for example "missing image options 123".
     */
    public static class BookBeanException extends LazException {
        String bookId = "none";

        public BookBeanException(String bookId, String extra) {
            super("unable to load book", extra + " " + bookId);
            this.bookId = bookId;
        }
    }
}
