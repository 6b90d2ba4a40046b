/*
 * Holds one Headsprout assignment (an episode segment, a book or a quiz) along with its display
 * text, stars and badges. It can be filled from server JSON, from a HeadsproutSegmentCompletion
 * model, or from a Parcel; populateFromJson reuses the JSON constructor and copies each field
 * across. The type is settled in two steps: the activity type string sets isEpisode or isBook, and
 * for books the first book entry's quiz flag can then swap isBook for isQuiz. writeToParcel and
 * the private Parcel constructor must handle the fields in the same order, with the six flags
 * packed into one boolean array.
 */
package com.telsarex.onyourown.student.headsprout;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.domain.student.model.activitycompletion.HeadsproutSegmentCompletion;
import com.telsarex.onyourown.domain.student.model.badges.BadgeEarned;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentHeadsproutAssignmentBean implements Parcelable, LazJsonBean {

    public static final Creator<StudentHeadsproutAssignmentBean> CREATOR = new Creator<StudentHeadsproutAssignmentBean>() {
        @Override
        public StudentHeadsproutAssignmentBean createFromParcel(final Parcel parcel) {
            return new StudentHeadsproutAssignmentBean(parcel);
        }

        @Override
        public StudentHeadsproutAssignmentBean[] newArray(final int size) {
            return new StudentHeadsproutAssignmentBean[size];
        }
    };

    public String assignmentType;
    public String actionBarTitle;
    public String currentSegmentUrl;
    public String nextSegmentUrl;
    /**
     * Filled only for episodes, with -1 when the JSON omits it; for other types it stays 0.
     */
    public int episodeId;
    public int segment;
    /**
     * Set only for book or quiz assignments whose data carries a book list; null for episodes.
     */
    public BookListBookBeanWrapperThing bookBean;
    public String assignmentId;
    public String dateAssignmentAdded;
    public int starsEarned;
    public String imageName;
    public String bannerImage;
    public String topBannerMessage;
    public String robotInstruction;
    public String actionMessage;
    public String nextViewType;
    public String returnActionMessage;
    public ArrayList<BadgeEarnedBean> badgesEarned;

    /**
     * The JSON and completion constructors set at most one of isEpisode, isBook and isQuiz. All
     * three stay false for an unrecognised activity type.
     */
    public boolean isEpisode;
    public boolean isLastSegment;
    public boolean isQuiz;
    public boolean isBook;
    public boolean showContinueIcon;
    public boolean showSpeakOutLoudIcon;

    @Override
    public void populateFromJson(JSONObject jsonObject, Object... extraParams) throws LazException.LazJsonException {
        try {
            final StudentHeadsproutAssignmentBean bean = new StudentHeadsproutAssignmentBean(jsonObject);

            this.assignmentType = bean.assignmentType;
            this.actionBarTitle = bean.actionBarTitle;
            this.currentSegmentUrl = bean.currentSegmentUrl;
            this.nextSegmentUrl = bean.nextSegmentUrl;
            this.episodeId = bean.episodeId;
            this.segment = bean.segment;
            this.bookBean = bean.bookBean;
            this.assignmentId = bean.assignmentId;
            this.dateAssignmentAdded = bean.dateAssignmentAdded;
            this.starsEarned = bean.starsEarned;
            this.imageName = bean.imageName;
            this.bannerImage = bean.bannerImage;
            this.topBannerMessage = bean.topBannerMessage;
            this.robotInstruction = bean.robotInstruction;
            this.actionMessage = bean.actionMessage;
            this.nextViewType = bean.nextViewType;
            this.returnActionMessage = bean.returnActionMessage;
            this.isEpisode = bean.isEpisode;
            this.isLastSegment = bean.isLastSegment;
            this.isQuiz = bean.isQuiz;
            this.isBook = bean.isBook;
            this.showContinueIcon = bean.showContinueIcon;
            this.showSpeakOutLoudIcon = bean.showSpeakOutLoudIcon;
            this.badgesEarned = bean.badgesEarned;
        } catch (OyoException e) {
            throw new LazException.LazJsonException(e.getTitle(), e.getRawData());
        }
    }

    /**
     * Any input that is not a JSONObject, null included, is rejected with a JsonException that
     * carries the value.
     */
    public static StudentHeadsproutAssignmentBean getAssignmentBean(Object json) throws OyoException.JsonException {
        if (!(json instanceof JSONObject)) {
            throw new OyoException.JsonException("Not a JSONObject", json);
        }
        JSONObject assignmentJson = (JSONObject) json;
        return new StudentHeadsproutAssignmentBean(assignmentJson);
    }

    /**
     * Absent fields fall back to defaults: assignmentId null, display strings empty, stars 0. Any
     * JSONException is wrapped in OyoException.JsonException, for example when an episode has no
     * description.
     */
    public StudentHeadsproutAssignmentBean(JSONObject json) throws OyoException.JsonException {
        try {
            // Stays null when neither key is present, which leaves every type flag false.
            assignmentType = null;

            // getting assignmentType from either activity_type or activity
            if (json.has("activity_type")) {
                // activity_type is checked first, so it wins when both keys exist.
                assignmentType = json.getString("activity_type").toString();
            } else if (json.has("activity")) {
                assignmentType = json.getString("activity").toString();
            }

            // a Headsprout Episode
            if (assignmentType != null && assignmentType.equalsIgnoreCase("episode_segment")) {
                isEpisode = true;
                isBook = false;
                isQuiz = false;
                // a Headsprout Book, including quizzes.
            } else if (assignmentType != null && assignmentType.equalsIgnoreCase("read")) {
                isEpisode = false;
                isBook = true;
                isQuiz = false;
            }

            assignmentId = json.optString("student_assignment_id", null);
            // Replacing the space between date and time with 'T' gives the ISO-8601 date-time
            // layout. A missing value stays empty.
            dateAssignmentAdded = json.optString("assignment_added_at", "").replace(" ", "T");
            starsEarned = json.optInt("stars_earned", 0);
            imageName = json.optString("image", "");
            // For a JSON null, optString returns the text "null". Each of these fields therefore
            // maps that text, as well as a missing key, to an empty string.
            bannerImage = json.optString("banner_image", "").equals("null") ? "" : json.optString("banner_image", "");
            topBannerMessage = json.optString("top_banner_message", "").equals("null") ? "" : json.optString("top_banner_message", "");
            robotInstruction = json.optString("robot_instruction", "").equals("null") ? "" : json.optString("robot_instruction", "");
            actionMessage = json.optString("action_message", "").equals("null") ? "" : json.optString("action_message", "");
            nextViewType = json.optString("next_view_type", "").equals("null") ? "" : json.optString("next_view_type", "");
            returnActionMessage = json.optString("return_action_message", "").equals("null") ? "" : json.optString("return_action_message", "");
            if (json.has("action_options")) {
                JSONObject actionMessageJson = json.getJSONObject("action_options");
                // Depends only on whether a Continue key exists, not on its value. Without
                // action_options the flag stays false.
                showContinueIcon = actionMessageJson.has("Continue");
            }

            if (isEpisode) {
                // description is required for episodes. getString throws when it is missing, and
                // that fails the whole parse.
                actionBarTitle = json.getString("description");
                currentSegmentUrl = json.optString("segment_package_url");
                nextSegmentUrl = json.optString("next_segment_package_url");
                episodeId = json.optInt("episode_id", -1);
                segment = json.optInt("segment_number", -1);
                isLastSegment = OyoUtils.optBoolean(json, "is_last_segment");
                showSpeakOutLoudIcon = OyoUtils.optBoolean(json, "is_speak_out_loud");
            }

            if (isBook && json.has("book_list")) {
                JSONArray jsonBookList = json.getJSONArray("book_list");
                // Only the first book in the list is used, and an empty list makes
                // getJSONObject(0) throw. The book's own quiz flag then decides the type: if it is
                // true, isBook turns off and the assignment launches as a quiz.
                JSONObject bookJson = jsonBookList.getJSONObject(0);
                HeadsproutBookBean newBean = new HeadsproutBookBean(bookJson);
                isQuiz = newBean.isQuiz;
                isBook = !isQuiz;
                bookBean = new BookListBookBeanWrapperThing(newBean, assignmentId);
            }

            badgesEarned = new ArrayList<BadgeEarnedBean>();
            JSONArray jsonBadgesEarned = json.optJSONArray("badges_earned");
            if (jsonBadgesEarned != null) {
                for (int i=0; i<jsonBadgesEarned.length(); i++) {
                    // optJSONObject returns null for entries that are not objects, so those
                    // entries are skipped instead of failing the parse.
                    JSONObject badgeEarnedJson = jsonBadgesEarned.optJSONObject(i);
                    if (badgeEarnedJson != null) {
                        BadgeEarnedBean badgeEarnedBean = new BadgeEarnedBean(badgeEarnedJson);
                        badgesEarned.add(badgeEarnedBean);
                    }
                }
            }

        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    /**
     * The same bean from the completion the repository maps (HeadsproutWebViewModel), read as the
     * JSON constructor reads the server's reply.
     */
    public StudentHeadsproutAssignmentBean(HeadsproutSegmentCompletion completion) throws OyoException.JsonException {
        assignmentType = completion.getActivityType();
        // assignmentType must be non-null here, because equalsIgnoreCase is called on it directly.
        isEpisode = assignmentType.equalsIgnoreCase("episode_segment");
        isBook = assignmentType.equalsIgnoreCase("read");
        assignmentId = completion.getStudentAssignmentId();
        dateAssignmentAdded = completion.getAssignmentAddedAt().replace(" ", "T");
        starsEarned = completion.getStarsEarned();
        imageName = completion.getImage();
        bannerImage = completion.getBannerImage();
        topBannerMessage = completion.getTopBannerMessage();
        robotInstruction = completion.getRobotInstruction();
        actionMessage = completion.getActionMessage();
        nextViewType = completion.getNextViewType();
        returnActionMessage = completion.getReturnActionMessage();
        showContinueIcon = completion.getHasContinue();

        if (isEpisode) {
            actionBarTitle = completion.getDescription();
            currentSegmentUrl = completion.getSegmentPackageUrl();
            nextSegmentUrl = completion.getNextSegmentPackageUrl();
            episodeId = completion.getEpisodeId();
            segment = completion.getSegmentNumber();
            isLastSegment = completion.getLastSegment();
            showSpeakOutLoudIcon = completion.getSpeakOutLoud();
        }

        // The book list arrives as JSON text for a single object and is parsed with new
        // JSONObject. An empty string skips this block, and a parse error becomes
        // OyoException.JsonException.
        if (isBook && !completion.getBookList().isEmpty()) {
            try {
                HeadsproutBookBean newBean = new HeadsproutBookBean(new JSONObject(completion.getBookList()));
                isQuiz = newBean.isQuiz;
                isBook = !isQuiz;
                bookBean = new BookListBookBeanWrapperThing(newBean, assignmentId);
            } catch (JSONException e) {
                throw new OyoException.JsonException(e);
            }
        }

        badgesEarned = new ArrayList<BadgeEarnedBean>();
        // Every badge in the completion is converted; unlike the JSON loop, nothing here skips an
        // entry.
        for (BadgeEarned badge : completion.getBadgesEarned()) {
            badgesEarned.add(new BadgeEarnedBean(badge));
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The field order here is the wire format, and the Parcel constructor reads in exactly
        // this sequence. A new field must go at the same position in both.
        parcel.writeString(assignmentType);
        parcel.writeString(actionBarTitle);
        parcel.writeString(currentSegmentUrl);
        parcel.writeString(nextSegmentUrl);
        parcel.writeInt(episodeId);
        parcel.writeInt(segment);
        // writeParcelable records the class name, so the reader rebuilds the wrapper subclass
        // through its own CREATOR. A null book is allowed.
        parcel.writeParcelable(bookBean, 0);
        parcel.writeString(assignmentId);
        parcel.writeString(dateAssignmentAdded);
        parcel.writeInt(starsEarned);
        parcel.writeString(imageName);
        parcel.writeString(bannerImage);
        parcel.writeString(topBannerMessage);
        parcel.writeString(robotInstruction);
        parcel.writeString(actionMessage);
        parcel.writeString(nextViewType);
        parcel.writeString(returnActionMessage);
        parcel.writeList(badgesEarned);

        // The six flags travel as one array in this order. The reader allocates exactly six, and
        // readBooleanArray throws if the lengths differ.
        parcel.writeBooleanArray(new boolean[] {isEpisode, isLastSegment, isQuiz, isBook, showContinueIcon, showSpeakOutLoudIcon});
    }

    private StudentHeadsproutAssignmentBean(Parcel parcel) {
        assignmentType = parcel.readString();
        actionBarTitle = parcel.readString();
        currentSegmentUrl = parcel.readString();
        nextSegmentUrl = parcel.readString();
        episodeId = parcel.readInt();
        segment = parcel.readInt();
        // The wrapper's class loader lets the framework find BookListBookBeanWrapperThing's
        // CREATOR.
        bookBean = parcel.readParcelable(BookListBookBeanWrapperThing.class.getClassLoader());
        assignmentId = parcel.readString();
        dateAssignmentAdded = parcel.readString();
        starsEarned = parcel.readInt();
        imageName = parcel.readString();
        bannerImage = parcel.readString();
        topBannerMessage = parcel.readString();
        robotInstruction = parcel.readString();
        actionMessage = parcel.readString();
        nextViewType = parcel.readString();
        returnActionMessage = parcel.readString();
        // readList appends into an existing list, so an empty one is created first.
        badgesEarned = new ArrayList<BadgeEarnedBean>();
        parcel.readList(badgesEarned, BadgeEarnedBean.class.getClassLoader());

        // Indexes 0 to 5 follow the order written in writeToParcel.
        final boolean[] booleanFlags = new boolean[6];
        parcel.readBooleanArray(booleanFlags);
        isEpisode = booleanFlags[0];
        isLastSegment = booleanFlags[1];
        isQuiz = booleanFlags[2];
        isBook = booleanFlags[3];
        showContinueIcon = booleanFlags[4];
        showSpeakOutLoudIcon = booleanFlags[5];
    }

    /**
     * Leaves every field at its default, except badgesEarned, which starts as an empty list rather
     * than null.
     */
    public StudentHeadsproutAssignmentBean() {
        badgesEarned = new ArrayList<BadgeEarnedBean>();
    }

    /**
     * Adapts a HeadsproutBookBean to the BookListBookBean type, copying its title, page numbers,
     * image URLs, sizes and activity map. It adds no fields of its own, and parceling is handed
     * entirely to the superclass.
     */
    public static class BookListBookBeanWrapperThing extends BookListBookBean {

        /**
         * Declared on the subclass so that unparceling a written wrapper gives back this type
         * rather than the base class.
         */
        public static final Creator<BookListBookBeanWrapperThing> CREATOR = new Creator<BookListBookBeanWrapperThing>() {
            @Override
            public BookListBookBeanWrapperThing createFromParcel(final Parcel parcel) {
                return new BookListBookBeanWrapperThing(parcel);
            }

            @Override
            public BookListBookBeanWrapperThing[] newArray(final int size) {
                return new BookListBookBeanWrapperThing[size];
            }
        };

        public BookListBookBeanWrapperThing(HeadsproutBookBean headsproutBook, String assignmentId) {
            kidsBookNum = headsproutBook.kidsBookNum;
            title = headsproutBook.title;
            isLandscape = headsproutBook.isLandscape;
            // Recording and recording upload are switched on for every wrapped book.
            recordAllowed = true;
            recordUploadAllowed = true;
            pageNumbers = headsproutBook.pageNumbers;
            imageUrlNormal = headsproutBook.imageUrlNormal;
            thumbnailUrlNormal = headsproutBook.thumbnailUrlNormal;
            imageUrlLarge = headsproutBook.imageUrlLarge;
            thumbnailUrlLarge = headsproutBook.thumbnailUrlLarge;
            imageWidthNormal = headsproutBook.imageWidthNormal;
            imageHeightNormal = headsproutBook.imageHeightNormal;
            imageWidthLarge = headsproutBook.imageWidthLarge;
            imageHeightLarge = headsproutBook.imageHeightLarge;
            thumbWidthNormal = headsproutBook.thumbWidthNormal;
            thumbHeightNormal = headsproutBook.thumbHeightNormal;
            thumbWidthLarge = headsproutBook.thumbWidthLarge;
            thumbHeightLarge = headsproutBook.thumbHeightLarge;
            isHeadsproutBook = true; // indicate that this instance came from HeadsproutBookBean
            activityBeanMap = headsproutBook.activityBeanMap;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
        }

        /**
         * Used by CREATOR. All state comes from the base class reading the parcel.
         */
        public BookListBookBeanWrapperThing(final Parcel parcel) {
            super(parcel);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
