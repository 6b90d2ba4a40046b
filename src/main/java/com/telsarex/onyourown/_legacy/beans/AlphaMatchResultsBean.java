/*
 * Holds the outcome of a quiz attempt decoded from a JSON response, and carries it between Android
 * components as a Parcelable. The JSON constructor does the decoding, and getStatusBean and
 * populateFromJson both go through it. populateFromJson copies the decoded fields onto an existing
 * instance. Missing numbers become 0, and text fields that are absent or arrive as JSON null
 * become empty strings, except quizType. Badge entries that are not JSON objects are dropped.
 * writeToParcel and the private Parcel constructor must handle fields in exactly the same order
 * for CREATOR to rebuild the same values.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlphaMatchResultsBean implements Parcelable, LazJsonBean {

    // ---------------------------------------------------------------------------------------------
    // INSTANCE VARIABLES
    // ---------------------------------------------------------------------------------------------
    public int numberOfQuestions;
    public int numberOfCorrectAnswers;
    public boolean isPassed;
    public boolean isPerfect;
    public int starsEarned;
    public int assignmentCompletionStars;
    public boolean wasPerfect;
    public boolean wasPassed;
    public String quizType;
    public String imageName;
    public String bannerImage;
    public String topBannerMessage;
    public String robotInstruction;
    public String actionMessage;
    public String nextViewType;
    public String returnActionMessage;
    /**
     * Every constructor sets this to a list, possibly empty, so readers need not null-check it
     * unless they reassign the public field.
     */
    public ArrayList<BadgeEarnedBean> badgesEarned;

    @Override
    public void populateFromJson(JSONObject response, Object... args) throws LazException.LazJsonException {
        AlphaMatchResultsBean results = new AlphaMatchResultsBean(response);
        numberOfQuestions = results.numberOfQuestions;
        numberOfCorrectAnswers = results.numberOfCorrectAnswers;
        isPassed = results.isPassed;
        isPerfect = results.isPerfect;
        starsEarned = results.starsEarned;
        assignmentCompletionStars = results.assignmentCompletionStars;
        wasPerfect = results.wasPerfect;
        wasPassed = results.wasPassed;
        quizType = results.quizType;
        imageName = results.imageName;
        bannerImage = results.bannerImage;
        topBannerMessage = results.topBannerMessage;
        robotInstruction = results.robotInstruction;
        actionMessage = results.actionMessage;
        nextViewType = results.nextViewType;
        returnActionMessage = results.returnActionMessage;
        badgesEarned = results.badgesEarned;
    }

    // ---------------------------------------------------------------------------------------------
    // * GET STATUS BEAN interface implementation (FACTORY PATTERN)
    // ---------------------------------------------------------------------------------------------
    public static AlphaMatchResultsBean getStatusBean(Object object) throws OyoException.JsonException {
        // A null argument also fails the instanceof test, so it is reported with this same
        // exception rather than a NullPointerException.
        if (!(object instanceof JSONObject)) {
            throw new OyoException.JsonException("Not a JSONObject", object);
        }

        JSONObject jsonObject = (JSONObject) object;
        return new AlphaMatchResultsBean(jsonObject);
    }

    /**
     * Only the badge list is set here; numbers stay 0, booleans false and strings null, unlike the
     * JSON path, which gives empty strings.
     */
    public AlphaMatchResultsBean() {
        badgesEarned = new ArrayList<BadgeEarnedBean>();
    }

    // ---------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------------------------------------------------
    public AlphaMatchResultsBean(JSONObject jsonObject) {
        numberOfQuestions = jsonObject.optInt("number_of_questions", 0);
        numberOfCorrectAnswers = jsonObject.optInt("number_of_correct_answers", 0);
        isPassed = OyoUtils.optBoolean(jsonObject, "is_passed");
        isPerfect = OyoUtils.optBoolean(jsonObject, "is_perfect");
        starsEarned = jsonObject.optInt("stars_earned", 0);
        assignmentCompletionStars = jsonObject.optInt("assignment_completion_stars", 0);
        wasPerfect = OyoUtils.optBoolean(jsonObject, "was_perfect");
        wasPassed = OyoUtils.optBoolean(jsonObject, "was_passed");
        // Unlike the other text fields, a missing quiz_type leaves null rather than an empty
        // string, and no "null" text check is applied.
        quizType = jsonObject.optString("quiz_type", null);
        imageName = jsonObject.optString("image", "");
        // Android's optString renders a JSON null value as the text "null", so that text is mapped
        // to an empty string. For example, "banner_image": null gives "", and a missing key gives
        // "" through the fallback. The value is looked up twice, once to test and once to keep.
        bannerImage = jsonObject.optString("banner_image", "").equals("null") ? "" : jsonObject.optString("banner_image", "");
        topBannerMessage = jsonObject.optString("top_banner_message", "").equals("null") ? "" : jsonObject.optString("top_banner_message", "");
        robotInstruction = jsonObject.optString("robot_instruction", "").equals("null") ? "" : jsonObject.optString("robot_instruction", "");
        actionMessage = jsonObject.optString("action_message", "").equals("null") ? "" : jsonObject.optString("action_message", "");
        nextViewType = jsonObject.optString("next_view_type", "").equals("null") ? "" : jsonObject.optString("next_view_type", "");
        returnActionMessage = jsonObject.optString("return_action_message", "").equals("null") ? "" : jsonObject.optString("return_action_message", "");

        // built badges earned arraylist
        badgesEarned = new ArrayList<BadgeEarnedBean>();
        // optJSONArray returns null when the key is missing or not an array, leaving the list
        // empty. For [ {...}, 5, {...} ], two badges are built because optJSONObject returns null
        // for the 5.
        JSONArray array = jsonObject.optJSONArray("badges_earned");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject badgeObject = array.optJSONObject(i);
                if (badgeObject != null) {
                    badgesEarned.add(new BadgeEarnedBean(badgeObject));
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // PARCELABLE INTERFACE
    // ---------------------------------------------------------------------------------------------
    @Override
    public int describeContents() {
        // 0 declares that the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is four ints, then eight strings, then the badge list, then the four booleans
        // packed into one array. The Parcel constructor reads in this same order, so an added
        // field must go into both at the same position.
        dest.writeInt(numberOfQuestions);
        dest.writeInt(numberOfCorrectAnswers);
        dest.writeInt(starsEarned);
        dest.writeInt(assignmentCompletionStars);
        dest.writeString(quizType);
        dest.writeString(imageName);
        dest.writeString(bannerImage);
        dest.writeString(topBannerMessage);
        dest.writeString(robotInstruction);
        dest.writeString(actionMessage);
        dest.writeString(nextViewType);
        dest.writeString(returnActionMessage);
        dest.writeList(badgesEarned);
        dest.writeBooleanArray(new boolean[] { isPassed, isPerfect, wasPerfect, wasPassed });
    }

    // PRIVATE CONSTRUCTOR FOR USE BY PARCELABLE
    private AlphaMatchResultsBean(Parcel source) {
        numberOfQuestions = source.readInt();
        numberOfCorrectAnswers = source.readInt();
        starsEarned = source.readInt();
        assignmentCompletionStars = source.readInt();
        quizType = source.readString();
        imageName = source.readString();
        bannerImage = source.readString();
        topBannerMessage = source.readString();
        robotInstruction = source.readString();
        actionMessage = source.readString();
        nextViewType = source.readString();
        returnActionMessage = source.readString();
        badgesEarned = new ArrayList<BadgeEarnedBean>();
        // The BadgeEarnedBean class loader is used to unmarshal the list elements written by
        // writeList.
        source.readList(badgesEarned, BadgeEarnedBean.class.getClassLoader());
        // readBooleanArray requires this array to have the same length as the one written, so 4
        // here must match the four flags packed in writeToParcel, with indexes matching their
        // positions there.
        boolean[] boolArray = new boolean[4];
        source.readBooleanArray(boolArray);
        isPassed = boolArray[0];
        isPerfect = boolArray[1];
        wasPerfect = boolArray[2];
        wasPassed = boolArray[3];
    }

    /**
     * Android finds this public static field by name to rebuild the bean from a Parcel. newArray
     * only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<AlphaMatchResultsBean> CREATOR = new Parcelable.Creator<AlphaMatchResultsBean>() {
        @Override
        public AlphaMatchResultsBean createFromParcel(Parcel in) {
            return new AlphaMatchResultsBean(in);
        }

        @Override
        public AlphaMatchResultsBean[] newArray(int size) {
            return new AlphaMatchResultsBean[size];
        }
    };
}
