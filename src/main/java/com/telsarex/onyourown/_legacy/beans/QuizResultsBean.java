/*
 * Holds the result of a quiz submission decoded from a JSON response, plus display and navigation
 * flags, and carries it between Android components as a Parcelable. getStatusBean and the JSON
 * constructor do the decoding, and the constructor wraps any JSONException, such as a non-object
 * action_options, in OyoException.JsonException. The quiz-disabled flag is private and read only
 * through isQuizDisabled, where the book's per-area rule can override it. writeToParcel and the
 * private Parcel constructor must visit fields in the same order, both using a nine-entry boolean
 * array.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizResultsBean implements Parcelable {

    // ---------------------------------------------------------------------------------------------
    // INSTANCE VARIABLES
    // ---------------------------------------------------------------------------------------------
    public int numberOfQuestions;
    public int numberOfCorrectAnswers;
    public boolean isPassed;
    public boolean isPerfect;
    public int starsEarned;
    public int assignmentCompletionStars;
    public int doubleStarBonus;
    public boolean assignmentCompleted;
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
    public boolean showHomeIcon;
    public boolean showContinueIcon;
    /**
     * Never null after any constructor; empty when the response has no usable badge objects.
     */
    public ArrayList<BadgeEarnedBean> badgesEarned;
    /**
     * Private so that callers go through isQuizDisabled, which can override this raw response
     * value.
     */
    private boolean disableQuiz;
    /**
     * Read from the key "is_favorite_relavent", defaulting to false when it is absent.
     */
    public boolean isFavoritingEnabled;


    // ---------------------------------------------------------------------------------------------
    // * GET STATUS BEAN interface implementation (FACTORY PATTERN)
    // ---------------------------------------------------------------------------------------------
    public static QuizResultsBean getStatusBean(Object object) throws OyoException.JsonException {
        // A null argument also fails instanceof and gets this same exception.
        if (!(object instanceof JSONObject)) {
            throw new OyoException.JsonException("Not a JSONObject", object);
        }

        JSONObject jsonObject = (JSONObject) object;
        return new QuizResultsBean(jsonObject);
    }

    /**
     * Only the badge list is set; strings stay null and flags false, unlike the JSON path.
     */
    public QuizResultsBean() {
        badgesEarned = new ArrayList<BadgeEarnedBean>();
    }

    /**
     * Missing keys fall back to defaults. Only action_options can throw, and its JSONException is
     * rethrown as OyoException.JsonException.
     */
    public QuizResultsBean(JSONObject jsonObject) throws OyoException.JsonException {
        try {
            numberOfQuestions = jsonObject.optInt("number_of_questions", 0);
            numberOfCorrectAnswers = jsonObject.optInt("number_of_correct_answers", 0);
            isPassed = OyoUtils.optBoolean(jsonObject, "is_passed");
            isPerfect = OyoUtils.optBoolean(jsonObject, "is_perfect");
            starsEarned = jsonObject.optInt("stars_earned", 0);
            assignmentCompletionStars = jsonObject.optInt("assignment_completion_stars", 0);
            doubleStarBonus = jsonObject.optInt("double_star_bonus", 0);
            assignmentCompleted = OyoUtils.optBoolean(jsonObject, "assignment_completed");
            wasPerfect = OyoUtils.optBoolean(jsonObject, "was_perfect");
            wasPassed = OyoUtils.optBoolean(jsonObject, "was_passed");
            // A missing quiz_type leaves null, not "", and skips the "null" text check used below.
            quizType = jsonObject.optString("quiz_type", null);
            disableQuiz = OyoUtils.optBoolean(jsonObject, "disable_quiz");
            imageName = jsonObject.optString("image", "");
            // Android's optString turns a JSON null into the text "null", which is mapped to "". A
            // missing key gives "" through the fallback.
            bannerImage = jsonObject.optString("banner_image", "").equals("null") ? "" : jsonObject.optString("banner_image", "");
            topBannerMessage = jsonObject.optString("top_banner_message", "").equals("null") ? "" : jsonObject.optString("top_banner_message", "");
            robotInstruction = jsonObject.optString("robot_instruction", "").equals("null") ? "" : jsonObject.optString("robot_instruction", "");
            actionMessage = jsonObject.optString("action_message", "").equals("null") ? "" : jsonObject.optString("action_message", "");
            nextViewType = jsonObject.optString("next_view_type", "").equals("null") ? "" : jsonObject.optString("next_view_type", "");
            returnActionMessage = jsonObject.optString("return_action_message", "").equals("null") ? "" : jsonObject.optString("return_action_message", "");
            isFavoritingEnabled = jsonObject.optBoolean("is_favorite_relavent", false);
            // action_options - if we see "Home", show the home button
            if (jsonObject.has("action_options")) {
                // has() is also true for a JSON null value; getJSONObject then throws because the
                // value is not an object, and the catch below wraps that.
                JSONObject jsonActionOptions = jsonObject.getJSONObject("action_options");
                // Only the presence of the keys matters, not their values; for example, {"Home":
                // false} still sets showHomeIcon. Without action_options, both icons stay false.
                showHomeIcon = jsonActionOptions.has("Home");
                showContinueIcon = jsonActionOptions.has("Continue");
            }

            // built badges earned arraylist
            badgesEarned = new ArrayList<BadgeEarnedBean>();
            // optJSONArray gives null for a missing or non-array value, leaving the list empty.
            // Entries that are not objects are skipped, so [ {...}, 3 ] yields one badge.
            JSONArray array = jsonObject.optJSONArray("badges_earned");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject badgeObject = array.optJSONObject(i);
                    if (badgeObject != null) {
                        badgesEarned.add(new BadgeEarnedBean(badgeObject));
                    }
                }
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    /**
     * <p>Return the quiz disabled value of this response. If the book's quiz should always be
     * active in the given product area, the quiz is never disabled.
     *
     * @return The quiz disabled value
     */
    public boolean isQuizDisabled(BookListBookBean bookBean, ProductArea productArea) {

        // The book's rule is checked first and wins. If it says always active, the result is false
        // whatever disableQuiz holds; otherwise disableQuiz is returned as is. bookBean must be
        // non-null, since it is dereferenced before disableQuiz is consulted.
        return !bookBean.shouldQuizAlwaysBeActive(productArea) && disableQuiz;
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
        // Order is five ints, eight strings, the badge list, then nine booleans. The Parcel
        // constructor must read in exactly this order.
        dest.writeInt(numberOfQuestions);
        dest.writeInt(numberOfCorrectAnswers);
        dest.writeInt(starsEarned);
        dest.writeInt(assignmentCompletionStars);
        dest.writeInt(doubleStarBonus);
        dest.writeString(quizType);
        dest.writeString(imageName);
        dest.writeString(bannerImage);
        dest.writeString(topBannerMessage);
        dest.writeString(robotInstruction);
        dest.writeString(actionMessage);
        dest.writeString(nextViewType);
        dest.writeString(returnActionMessage);
        dest.writeList(badgesEarned);
        // The position of each flag here must equal its index in the Parcel constructor (isPassed
        // 0 through isFavoritingEnabled 8).
        dest.writeBooleanArray(new boolean[] { isPassed, isPerfect, wasPerfect, wasPassed, disableQuiz, showHomeIcon, showContinueIcon, assignmentCompleted, isFavoritingEnabled });
    }

    // PRIVATE CONSTRUCTOR FOR USE BY PARCELABLE
    private QuizResultsBean(Parcel source) {
        numberOfQuestions = source.readInt();
        numberOfCorrectAnswers = source.readInt();
        starsEarned = source.readInt();
        assignmentCompletionStars = source.readInt();
        doubleStarBonus = source.readInt();
        quizType = source.readString();
        imageName = source.readString();
        bannerImage = source.readString();
        topBannerMessage = source.readString();
        robotInstruction = source.readString();
        actionMessage = source.readString();
        nextViewType = source.readString();
        returnActionMessage = source.readString();
        badgesEarned = new ArrayList<>();
        source.readList(badgesEarned, BadgeEarnedBean.class.getClassLoader());
        // readBooleanArray requires this length to equal the nine values written, so adding a flag
        // means changing both sides.
        boolean[] boolArray = new boolean[9];
        source.readBooleanArray(boolArray);
        isPassed = boolArray[0];
        isPerfect = boolArray[1];
        wasPerfect = boolArray[2];
        wasPassed = boolArray[3];
        disableQuiz = boolArray[4];
        showHomeIcon = boolArray[5];
        showContinueIcon = boolArray[6];
        assignmentCompleted = boolArray[7];
        isFavoritingEnabled = boolArray[8];
    }

    /**
     * Android finds this public static field by name to rebuild the bean from a Parcel. newArray
     * only allocates.
     */
    public static final Parcelable.Creator<QuizResultsBean> CREATOR = new Parcelable.Creator<QuizResultsBean>() {
        @Override
        public QuizResultsBean createFromParcel(Parcel in) {
            return new QuizResultsBean(in);
        }

        @Override
        public QuizResultsBean[] newArray(int size) {
            return new QuizResultsBean[size];
        }
    };
}
