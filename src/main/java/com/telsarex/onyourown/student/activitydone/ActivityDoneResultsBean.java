/*
 * Holds the server's result for a finished student activity: stars, quiz outcome, banner, robot
 * and audio texts, an optional next book and the badges earned. The JSON constructor does all
 * parsing. getStatusBean wraps it with a type check, and populateFromJson copies every field from
 * a freshly parsed instance into this one. String fields that are missing or hold the text "null"
 * become empty, and an "_es-MX" suffix is removed from banner and audio names. The bean crosses
 * components as a Parcelable, so writeToParcel and the private Parcel constructor must write and
 * read the fields in the same order.
 */
package com.telsarex.onyourown.student.activitydone;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDoneResultsBean implements Parcelable, LazJsonBean {
    // Constants
    private static final String ENGLISH_LANG_CODE = "en-US";
    private static final String SPANISH_LANG_CODE = "es-MX";

    public enum Locale {
        ENGLISH, SPANISH;

        /**
         * Only "es-MX" gives SPANISH; null, "en-US" and any other code, for example "fr-FR", give
         * ENGLISH.
         */
        public static Locale fromValue(String localeValue) {
            if (localeValue == null || localeValue.equals(ENGLISH_LANG_CODE)) {
                return ENGLISH;
            } else if (localeValue.equals(SPANISH_LANG_CODE)) {
                return SPANISH;
            } else {
                return ENGLISH;

            }
        }

        /**
         * Maps back to the language code, so a value of "es-MX" round-trips through fromValue and
         * toStringValue unchanged.
         */
        public String toStringValue() {
            if (this == ENGLISH) {
                return ENGLISH_LANG_CODE;
            } else if (this == SPANISH) {
                return SPANISH_LANG_CODE;
            } else {
                return ENGLISH_LANG_CODE;
            }
        }
    }

    /**
     * The JSON constructor never sets activityCompleted, so it comes only from code that assigns
     * the public field.
     */
    public enum Action {
        LISTEN, READ, QUIZ, WATCH, INTERACTIVE_SCIENCE, WORKSHEET, VOCAB_GAME_ASSESSMENT, VOCAB_GAME_PRACTICE, WALT
    }


    public int activityId;
    public int starsEarned;
    public int assignmentCompletionStars;
    public int doubleStarBonus;
    public int starPotential;
    public boolean assignmentCompleted;
    public boolean enableQuiz;
    public boolean isFavoritingEnabled;
    public boolean isVocabGameAssessmentLocked;
    public boolean isPassed;
    public boolean isPerfect;
    public String imageName;
    public String bannerImage;
    public String topBannerMessage;
    public String robotInstruction;
    public String actionMessage;
    public String nextViewType;
    public String returnActionMessage;
    public String audio;
    public BookListBookBean nextActivityBook;
    public ArrayList<BadgeEarnedBean> badgesEarned;
    public int numberOfQuestions;
    public int numberOfCorrectAnswers;
    public boolean wasPerfect;
    public boolean wasPassed;
    public String quizType;
    public boolean disableQuiz;
    public boolean continueInteractiveLesson;
    public boolean showContinueIcon;
    public boolean vocabGameMoveToCompletion;
    public Action activityCompleted;
    public Locale locale;

    /**
     * Defaults differ from JSON parsing in places: here starPotential is 0 and quizType is "",
     * while a response missing those keys gives -1 and null.
     */
    public ActivityDoneResultsBean() {
        activityId = 0;
        starsEarned = 0;
        assignmentCompletionStars = 0;
        doubleStarBonus = 0;
        starPotential = 0;
        assignmentCompleted = false;
        enableQuiz = false;
        isFavoritingEnabled = false;
        isVocabGameAssessmentLocked = false;
        isPassed = false;
        isPerfect = false;
        imageName = "";
        bannerImage = "";
        topBannerMessage = "";
        robotInstruction = "";
        actionMessage = "";
        nextViewType = "";
        returnActionMessage = "";
        audio = "";
        nextActivityBook = null;
        badgesEarned = new ArrayList<>();
        numberOfQuestions = 0;
        numberOfCorrectAnswers = 0;
        wasPerfect = false;
        wasPassed = false;
        quizType = "";
        disableQuiz = false;
        continueInteractiveLesson = false;
        showContinueIcon = false;
        vocabGameMoveToCompletion = true;
        activityCompleted = null;
        locale = Locale.ENGLISH;
    }

    public ActivityDoneResultsBean(JSONObject activityJSONObj) {
        activityId = activityJSONObj.optInt("activity_id", 0);
        starsEarned = activityJSONObj.optInt("stars_earned", 0);
        assignmentCompletionStars = activityJSONObj.optInt("assignment_completion_stars", 0);
        doubleStarBonus = activityJSONObj.optInt("double_star_bonus", 0);
        // -1 marks an absent value, so it can be told apart from a real potential of 0.
        starPotential = activityJSONObj.optInt("star_potential", -1);
        // True if any one of the three keys is true.
        assignmentCompleted =
                OyoUtils.optBoolean(activityJSONObj, "assignment_completed")
                || OyoUtils.optBoolean(activityJSONObj, "assignment_complete")
                || OyoUtils.optBoolean(activityJSONObj, "go_back_to_previous_screen");
        // A missing key enables the quiz; a present key decides by its own value.
        enableQuiz = !activityJSONObj.has("enable_quiz") || OyoUtils.optBoolean(activityJSONObj, "enable_quiz");
        // Either spelling of the key turns favoriting on.
        isFavoritingEnabled =
                activityJSONObj.optBoolean("is_favorite_relavent", false) // old key
                || activityJSONObj.optBoolean("is_favorite_relevant", false); //new correct key
        isVocabGameAssessmentLocked = OyoUtils.optBoolean(activityJSONObj, "is_vocab_game_locked");
        isPassed = OyoUtils.optBoolean(activityJSONObj, "is_passed");
        isPerfect = OyoUtils.optBoolean(activityJSONObj, "is_perfect");
        imageName = activityJSONObj.optString("image", "");
        // optString returns the text "null" for a JSON null, which becomes "" here; a name such as
        // "sun_es-MX" becomes "sun".
        bannerImage = activityJSONObj.optString("banner_image", "").equals("null") ? "" : activityJSONObj.optString("banner_image", "");
        if (bannerImage.endsWith("_es-MX")) {
            bannerImage = bannerImage.replace("_es-MX", "");
        }

        topBannerMessage = activityJSONObj.optString("top_banner_message", "").equals("null") ? "" : activityJSONObj.optString("top_banner_message", "");
        robotInstruction = activityJSONObj.optString("robot_instruction", "").equals("null") ? "" : activityJSONObj.optString("robot_instruction", "");
        actionMessage = activityJSONObj.optString("action_message", "").equals("null") ? "" : activityJSONObj.optString("action_message", "");

        nextViewType = activityJSONObj.optString("next_view_type", "").equals("null") ?
                "" : activityJSONObj.optString("next_view_type", "");
        returnActionMessage = activityJSONObj.optString("return_action_message", "").equals("null") ?
                "" : activityJSONObj.optString("return_action_message", "");

        // Same null handling and suffix removal as bannerImage.
        String audioString = activityJSONObj.optString("audio", "").equals("null") ? "" : activityJSONObj.optString("audio", "");

        if (audioString.endsWith("_es-MX")) {
            audio = audioString.replace("_es-MX", "");
        } else {
            audio = audioString;
        }

        nextActivityBook = null;
        JSONArray bookList = activityJSONObj.optJSONArray("book_list");
        // A next book is built only when the list holds exactly one entry; an empty or longer list
        // leaves it null. If the constructor throws, it stays null; if shrinkify throws, the book
        // already built is kept.
        if (bookList != null && bookList.length() == 1) {
            try {
                nextActivityBook = new BookListBookBean(bookList.getJSONObject(0), null);
                BookListBookBean.shrinkify(0, nextActivityBook);
            } catch (BookListBookBean.BookBeanException | LazException.LazJsonException | JSONException e) {
                // do nothing
            }
        }

        badgesEarned = new ArrayList<>();
        JSONArray badges = activityJSONObj.optJSONArray("badges_earned");
        if (badges != null) {
            // Entries that are not JSON objects are skipped.
            for (int i = 0; i < badges.length(); i ++) {
                JSONObject badgeObj = badges.optJSONObject(i);
                if (badgeObj != null) {
                    BadgeEarnedBean badgeEarnedBean = new BadgeEarnedBean(badgeObj);
                    badgesEarned.add(badgeEarnedBean);
                }
            }
        }

        numberOfQuestions = activityJSONObj.optInt("number_of_questions", 0);
        numberOfCorrectAnswers = activityJSONObj.optInt("number_of_correct_answers", 0);
        wasPerfect = OyoUtils.optBoolean(activityJSONObj, "was_perfect");
        wasPassed = OyoUtils.optBoolean(activityJSONObj, "was_passed");
        // null when the key is absent, unlike the "" set by the default constructor.
        quizType = activityJSONObj.optString("quiz_type", null);
        disableQuiz = OyoUtils.optBoolean(activityJSONObj, "disable_quiz");
        // True only when the stars_earned key is missing; a stars_earned of 0 still gives false.
        continueInteractiveLesson = !activityJSONObj.has("stars_earned");
        JSONObject actionOptions = activityJSONObj.optJSONObject("action_options");
        // Stays false without action_options; the presence of a "Continue" key turns it on
        // whatever its value.
        if (actionOptions != null) {
            showContinueIcon = actionOptions.has("Continue");
        }
        // Defaults to true when the key is absent, matching the default constructor.
        vocabGameMoveToCompletion = Util.optBoolean(activityJSONObj, "move_to_completion", true);
        // A missing locale reads as "", which fromValue maps to ENGLISH.
        locale = Locale.fromValue(activityJSONObj.optString("locale", ""));

    }

    /**
     * An activityId of 0, also the value when the key is missing, is treated as the book being
     * read too fast.
     */
    public boolean bookReadTooFast() {
        return activityId == 0;
    }

    /**
     * The quiz counts as disabled only when the server flag is set and the book does not require
     * the quiz to stay active for this product area.
     */
    public boolean isQuizDisabled(BookListBookBean bookBean, ProductArea productArea) {
        return (!bookBean.shouldQuizAlwaysBeActive(productArea) && disableQuiz);
    }

    /**
     * Anything other than a JSONObject throws instead of being parsed.
     */
    public static ActivityDoneResultsBean getStatusBean(Object obj) throws OyoException.JsonException {
        if (obj instanceof JSONObject) {
            JSONObject activityJSONObj = (JSONObject) obj;
            return new ActivityDoneResultsBean(activityJSONObj);
        } else {
            throw new OyoException.JsonException("Not a JSONObject", obj);
        }
    }

    @Override
    public void populateFromJson(JSONObject activityJSONObj, Object... extras) {
        // Parses into a temporary bean and copies every field; extras are ignored. Because parsing
        // never sets activityCompleted, any value set before is reset to null.
        ActivityDoneResultsBean statusBean = new ActivityDoneResultsBean(activityJSONObj);
        activityId = statusBean.activityId;
        starsEarned = statusBean.starsEarned;
        assignmentCompletionStars = statusBean.assignmentCompletionStars;
        doubleStarBonus = statusBean.doubleStarBonus;
        starPotential = statusBean.starPotential;
        assignmentCompleted = statusBean.assignmentCompleted;
        enableQuiz = statusBean.enableQuiz;
        isFavoritingEnabled = statusBean.isFavoritingEnabled;
        isVocabGameAssessmentLocked = statusBean.isVocabGameAssessmentLocked;
        isPassed = statusBean.isPassed;
        isPerfect = statusBean.isPerfect;
        imageName = statusBean.imageName;
        bannerImage = statusBean.bannerImage;
        topBannerMessage = statusBean.topBannerMessage;
        robotInstruction = statusBean.robotInstruction;
        actionMessage = statusBean.actionMessage;
        nextViewType = statusBean.nextViewType;
        returnActionMessage = statusBean.returnActionMessage;
        audio = statusBean.audio;
        nextActivityBook = statusBean.nextActivityBook;
        badgesEarned = statusBean.badgesEarned;
        numberOfQuestions = statusBean.numberOfQuestions;
        numberOfCorrectAnswers = statusBean.numberOfCorrectAnswers;
        wasPerfect = statusBean.wasPerfect;
        wasPassed = statusBean.wasPassed;
        quizType = statusBean.quizType;
        disableQuiz = statusBean.disableQuiz;
        continueInteractiveLesson = statusBean.continueInteractiveLesson;
        showContinueIcon = statusBean.showContinueIcon;
        vocabGameMoveToCompletion = statusBean.vocabGameMoveToCompletion;
        activityCompleted = statusBean.activityCompleted;
        locale = statusBean.locale;
    }

    /**
     * Returns the string for the completed action; WALT and null both give "".
     */
    public String getActivityTypeCompleted() {
        String activityTypeCompleted = "";
        if (activityCompleted != null) {
            if (activityCompleted.equals(Action.LISTEN)) {
                activityTypeCompleted = "listen";
            } else if (activityCompleted.equals(Action.READ)) {
                activityTypeCompleted = "read";
            } else if (activityCompleted.equals(Action.QUIZ)) {
                activityTypeCompleted = "quiz";
            } else if (activityCompleted.equals(Action.WATCH)) {
                activityTypeCompleted = "watch";
            } else if (activityCompleted.equals(Action.INTERACTIVE_SCIENCE)) {
                activityTypeCompleted = "interactive_lesson";
            } else if (activityCompleted.equals(Action.WORKSHEET)) {
                activityTypeCompleted = "worksheet";
            } else if (activityCompleted.equals(Action.VOCAB_GAME_ASSESSMENT)) {
                activityTypeCompleted = "vsc_game_assessment";
            }
            else if (activityCompleted.equals(Action.VOCAB_GAME_PRACTICE)) {
                activityTypeCompleted = "vsc_game_practice";
            }
        }
        return activityTypeCompleted;
    }

    /*
     * Parcelable requirements
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activityId);
        dest.writeInt(starsEarned);
        dest.writeInt(assignmentCompletionStars);
        dest.writeInt(doubleStarBonus);
        dest.writeInt(starPotential);
        // All twelve booleans go into one array, and their positions must match the bs indices in
        // the Parcel constructor.
        dest.writeBooleanArray(new boolean[] {
                assignmentCompleted, enableQuiz, isFavoritingEnabled,
                isVocabGameAssessmentLocked, isPassed, isPerfect,
                wasPerfect, wasPassed, disableQuiz, continueInteractiveLesson,
                showContinueIcon,  vocabGameMoveToCompletion
        });
        dest.writeString(imageName);
        dest.writeString(bannerImage);
        dest.writeString(topBannerMessage);
        dest.writeString(robotInstruction);
        dest.writeString(actionMessage);
        dest.writeString(nextViewType);
        dest.writeString(returnActionMessage);
        dest.writeString(audio);
        dest.writeParcelable(nextActivityBook, 0);
        dest.writeList(badgesEarned);
        dest.writeInt(numberOfQuestions);
        dest.writeInt(numberOfCorrectAnswers);
        dest.writeString(quizType);
        // Enums are written as Serializable values, so null survives the round trip.
        dest.writeSerializable(activityCompleted);
        dest.writeSerializable(locale);
    }


    public static final Creator<ActivityDoneResultsBean> CREATOR =
            new Creator<ActivityDoneResultsBean>() {
                @Override
                public ActivityDoneResultsBean createFromParcel(Parcel source) {
                    return new ActivityDoneResultsBean(source);
                }

                @Override
                public ActivityDoneResultsBean[] newArray(int size) {
                    return new ActivityDoneResultsBean[size];
                }
            };

    private ActivityDoneResultsBean(Parcel source) {
        activityId = source.readInt();
        starsEarned = source.readInt();
        assignmentCompletionStars = source.readInt();
        doubleStarBonus = source.readInt();
        starPotential = source.readInt();
        // The size must equal the twelve written, because readBooleanArray throws when the array
        // lengths differ.
        boolean[] bs = new boolean[12];
        source.readBooleanArray(bs);
        assignmentCompleted = bs[0];
        enableQuiz = bs[1];
        isFavoritingEnabled = bs[2];
        isVocabGameAssessmentLocked = bs[3];
        isPassed = bs[4];
        isPerfect = bs[5];
        wasPerfect = bs[6];
        wasPassed = bs[7];
        disableQuiz = bs[8];
        continueInteractiveLesson = bs[9];
        showContinueIcon = bs[10];
        vocabGameMoveToCompletion = bs[11];
        imageName = source.readString();
        bannerImage = source.readString();
        topBannerMessage = source.readString();
        robotInstruction = source.readString();
        actionMessage = source.readString();
        nextViewType = source.readString();
        returnActionMessage = source.readString();
        audio = source.readString();
        // The class loader is needed to unmarshal the nested Parcelable.
        nextActivityBook = source.readParcelable(BookListBookBean.class.getClassLoader());
        badgesEarned = new ArrayList<>();
        // Badges are read into a fresh list with their own class loader, matching the writeList
        // call.
        source.readList(badgesEarned, BadgeEarnedBean.class.getClassLoader());
        numberOfQuestions = source.readInt();
        numberOfCorrectAnswers = source.readInt();
        quizType = source.readString();
        activityCompleted = (Action) source.readSerializable();
        locale = (Locale) source.readSerializable();
    }
}
