/*
 * Parses one Headsprout book from a JSON object into public fields. These cover the ids, image and
 * thumbnail URLs with their sizes, orientation, page numbers, and a single read or quiz activity.
 * The constructor does all the work. Missing sizes default to zero, and when only one of the
 * normal and large variants exists, its URL and sizes are copied into the other. A JSONException
 * from any required key is rethrown as OyoException.JsonException, so no partly built bean reaches
 * the caller.
 */
package com.telsarex.onyourown.student.headsprout;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.beans.BookActivityBean;
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HeadsproutBookBean {
    public String kidsBookNum;
    public String title;
    /**
     * Holds at most one entry, for the read or the quiz activity. Stays null when the JSON has no
     * "delivery" object.
     */
    public LinkedHashMap<String, BookActivityBean> activityBeanMap;
    /**
     * Each (short) cast below keeps only the low 16 bits, so a dimension above 32767 ends up
     * negative.
     */
    public short imageWidthNormal;
    public short imageHeightNormal;
    public short imageWidthLarge;
    public short imageHeightLarge;
    public short thumbWidthNormal;
    public short thumbHeightNormal;
    public short thumbWidthLarge;
    public short thumbHeightLarge;
    public int pageCount;
    /**
     * Filled in the order of the JSON "pages" array; pageCount is set to its size.
     */
    public List<Integer> pageNumbers = new ArrayList<Integer>();

    public String imageUrlNormal;
    public String thumbnailUrlNormal;
    public String imageUrlLarge;
    public String thumbnailUrlLarge;

    public boolean isLandscape;
    public boolean isQuiz;
    public boolean isActive;
    public boolean completionStatus;
    public int bookmarkPosition;

    /**
     * Filled from the quiz delivery when one exists, otherwise from the read delivery.
     */
    public String resourceDeploymentIdRead;
    public String licenseDeliveryIdRead;

    public HeadsproutBookBean(JSONObject jsonObject) throws OyoException.JsonException {
        try {
            // "kids_book_id" and "title" are required; getString throws if either is absent.
            kidsBookNum = jsonObject.getString("kids_book_id");
            title = jsonObject.getString("title");

            // "book_image_options" is required, but each of its four variants is optional. "large"
            // feeds the normal image fields and "xlarge" feeds the large ones.
            JSONObject jsonBookImageOptions = jsonObject.getJSONObject("book_image_options");
            JSONObject jsonImageNormal = jsonBookImageOptions.optJSONObject("large");
            JSONObject jsonImageLarge = jsonBookImageOptions.optJSONObject("xlarge");
            JSONObject jsonThumbnailNormal = jsonBookImageOptions.optJSONObject("cover_thumbnail");
            JSONObject jsonThumbnailLarge = jsonBookImageOptions.optJSONObject("large_cover_thumbnail");

            // A present image variant without "width" or "height" gets 0 for that size, but it
            // must still carry "first_page_path" or parsing fails.
            imageWidthNormal = (short) (null == jsonImageNormal || !jsonImageNormal.has("width") ? 0 : jsonImageNormal.getInt("width"));
            imageHeightNormal = (short) (null == jsonImageNormal || !jsonImageNormal.has("height") ? 0 : jsonImageNormal.getInt("height"));
            imageWidthLarge = (short) (null == jsonImageLarge || !jsonImageLarge.has("width") ? 0 : jsonImageLarge.getInt("width"));
            imageHeightLarge = (short) (null == jsonImageLarge || !jsonImageLarge.has("height") ? 0 : jsonImageLarge.getInt("height"));
            // Thumbnails use optInt, so a missing or non-numeric size becomes 0.
            thumbWidthNormal = (short) (null == jsonThumbnailNormal ? 0 : jsonThumbnailNormal.optInt("width", 0));
            thumbHeightNormal = (short) (null == jsonThumbnailNormal ? 0 : jsonThumbnailNormal.optInt("height", 0));
            thumbWidthLarge = (short) (null == jsonThumbnailLarge ? 0 : jsonThumbnailLarge.optInt("width", 0));
            thumbHeightLarge = (short) (null == jsonThumbnailLarge ? 0 : jsonThumbnailLarge.optInt("height", 0));

            // Each variant that is present must have its path key, because getString throws
            // otherwise; an absent variant leaves the URL null.
            imageUrlNormal = null == jsonImageNormal ? null : jsonImageNormal.getString("first_page_path");
            thumbnailUrlNormal = null == jsonThumbnailNormal ? null : jsonThumbnailNormal.getString("path");
            imageUrlLarge = null == jsonImageLarge ? null : jsonImageLarge.getString("first_page_path");
            thumbnailUrlLarge = null == jsonThumbnailLarge ? null : jsonThumbnailLarge.getString("path");

            // Let's be sure to get the largest possible image without messing up the aspect ratio.
            // Some books don't provide both large and xlarge images
            if (null == imageUrlNormal && null != imageUrlLarge) {
                // Only "xlarge" present: the normal fields reuse its URL and sizes. For example,
                // 1200x900 xlarge gives normal 1200x900 too. If both variants are missing, both
                // URLs stay null.
                imageUrlNormal = imageUrlLarge;
                imageWidthNormal = imageWidthLarge;
                imageHeightNormal = imageHeightLarge;
            } else if (null == imageUrlLarge && null != imageUrlNormal) {
                // Only "large" present, say 600x800: the large fields become the same URL at
                // 600x800.
                imageUrlLarge = imageUrlNormal;
                imageWidthLarge = imageWidthNormal;
                imageHeightLarge = imageHeightNormal;
            }

            // Fall back between the two thumbnail sizes the same way
            if (null == thumbnailUrlNormal && null != thumbnailUrlLarge) {
                // Same fallback for thumbnails; with neither thumbnail, both URLs stay null and
                // all sizes stay 0.
                thumbnailUrlNormal = thumbnailUrlLarge;
                thumbWidthNormal = thumbWidthLarge;
                thumbHeightNormal = thumbHeightLarge;
            } else if (null == thumbnailUrlLarge && null != thumbnailUrlNormal) {
                thumbnailUrlLarge = thumbnailUrlNormal;
                thumbWidthLarge = thumbWidthNormal;
                thumbHeightLarge = thumbHeightNormal;
            }

            // Orientation follows the raw thumbnail JSON, normal first and then large. With no
            // thumbnail the book counts as portrait, and equal width and height also count as
            // portrait.
            isLandscape = false;

            if (null != jsonThumbnailNormal) {
                isLandscape = (thumbWidthNormal > thumbHeightNormal);
            } else if (null != jsonThumbnailLarge) {
                isLandscape = (thumbWidthLarge > thumbHeightLarge);
            }

            // Set up book pages
            JSONArray jsonPages = jsonObject.optJSONArray("pages");
            // A missing or empty "pages" array leaves pageCount at 0. Every entry must be an
            // integer, or getInt throws.
            if (null != jsonPages && jsonPages.length() > 0) {
                for (int i = 0; i < jsonPages.length(); i++) {
                    int pageNum = jsonPages.getInt(i);
                    pageNumbers.add(pageNum);
                }
            }
            pageCount = pageNumbers.size();

            // Set up delivery entries
            if (jsonObject.has("delivery")) {
                // A "delivery" value that is not an object, such as JSON null, is skipped, and
                // activityBeanMap stays null.
                Object deliveryObject = jsonObject.get("delivery");
                if (null != deliveryObject && deliveryObject instanceof JSONObject) {
                    JSONObject jsonDeliveries = (JSONObject) deliveryObject;

                    // Only one of "quiz" or "read" is used; "quiz" takes precedence
                    boolean isQuiz = jsonDeliveries.has("quiz");

                    // Created only when a delivery object exists, and then given exactly one
                    // entry.
                    activityBeanMap = new LinkedHashMap<String, BookActivityBean>();
                    if (!isQuiz) {
                        // Without "quiz", "read" is required; getJSONObject throws if it is
                        // missing.
                        JSONObject jsonActivity = jsonDeliveries.getJSONObject("read");
                        resourceDeploymentIdRead = jsonActivity.getString("resource_deployment_id");
                        licenseDeliveryIdRead = jsonActivity.getString("license_delivery_id");
                        completionStatus = OyoUtils.optBoolean(jsonActivity, "completion_status");
                        // "start_at" is required and becomes the bookmark position.
                        bookmarkPosition = jsonActivity.getInt("start_at");
                        BookActivityBean activityBean = new BookActivityBean(jsonActivity,
                            "read",
                            LazApplication.getAppResources().getString(R.string.readButton),
                            0,
                            ResourceActivity.ActivityIcon.READ,
                            R.drawable.headsprout_book_read_icon,
                            R.drawable.headsprout_book_read_icon_done);
                        // Keyed by the bean's own activityType.
                        activityBeanMap.put(activityBean.activityType, activityBean);
                    } else {
                        JSONObject jsonActivity = jsonDeliveries.optJSONObject("quiz");
                        resourceDeploymentIdRead = jsonActivity.getString("resource_deployment_id");
                        licenseDeliveryIdRead = jsonActivity.getString("license_delivery_id");
                        completionStatus = OyoUtils.optBoolean(jsonActivity, "completion_status");
                        bookmarkPosition = jsonActivity.getInt("start_at");
                        // The local isQuiz shadows the field, so this.isQuiz is needed to set it.
                        // The read branch leaves the field false.
                        this.isQuiz = true;
                        // isActive is set only for quizzes and stays false for read deliveries.
                        isActive = OyoUtils.optBoolean(jsonActivity, "active");
                        BookActivityBean activityBean = new BookActivityBean(jsonActivity,
                            "quiz",
                            LazApplication.getAppResources().getString(R.string.quizButton),
                            0,
                            ResourceActivity.ActivityIcon.QUIZ,
                            R.drawable.headsprout_book_quiz_icon,
                            R.drawable.headsprout_book_quiz_icon_done);
                        activityBeanMap.put(activityBean.activityType, activityBean);
                    }
                }
            }
        } catch (JSONException je) {
            // Wraps the parse error so callers deal with a single app exception type.
            throw new OyoException.JsonException(je);
        }
    }
}
