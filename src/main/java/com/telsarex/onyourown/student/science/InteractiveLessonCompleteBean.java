/*
 * Holds the result of finishing an interactive lesson activity, parsed from a JSON object that
 * comes in one of two shapes. If "stars_earned" is present, it is a completion result with stars,
 * a message, a quiz flag and earned badges. Otherwise it only carries the next request and sets
 * continueToNextSlide. populateFromJson reuses the JSON constructor and copies the fields into an
 * existing instance. The Parcelable methods let the bean travel through a Bundle, as the
 * fragment's arguments and saved state do.
 */
package com.telsarex.onyourown.student.science;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean;
import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveLessonCompleteBean implements Parcelable, LazJsonBean {

    public String activityType;
    public String activityId;
    public int starsEarned;
    public int assignmentCompletionStarsEarned;
    public String message;
    public String nextRequest;
    public String image;
    public boolean continueToNextSlide;
    public boolean enableQuiz;
    /**
     * Every constructor sets this to a list, empty when no badges were earned, so readers need not
     * check for null.
     */
    public List<BadgeEarnedBean> badgesEarned;

    /**
     * Parses into a temporary bean first, so a failure leaves this object unchanged. An
     * OyoException is rethrown as a LazJsonException carrying its title and raw data.
     */
    @Override
    public void populateFromJson(JSONObject jsonObject, Object[] additionalData) throws LazException.LazJsonException {
        try {
            InteractiveLessonCompleteBean interactiveLessonCompleteBean = new InteractiveLessonCompleteBean(jsonObject);
            this.nextRequest = interactiveLessonCompleteBean.nextRequest;
            this.activityType = interactiveLessonCompleteBean.activityType;
            this.activityId = interactiveLessonCompleteBean.activityId;
            this.starsEarned = interactiveLessonCompleteBean.starsEarned;
            this.assignmentCompletionStarsEarned = interactiveLessonCompleteBean.assignmentCompletionStarsEarned;
            this.message = interactiveLessonCompleteBean.message;
            this.image = interactiveLessonCompleteBean.image;
            this.enableQuiz = interactiveLessonCompleteBean.enableQuiz;
            this.continueToNextSlide = interactiveLessonCompleteBean.continueToNextSlide;
            this.badgesEarned = interactiveLessonCompleteBean.badgesEarned;
        } catch (OyoException oyoException) {
            throw new LazException.LazJsonException(oyoException.getTitle(), oyoException.getRawData());
        }
    }

    public static InteractiveLessonCompleteBean getLessonBean(Object objLesson) throws OyoException.JsonException {
        InteractiveLessonCompleteBean result = null;
        // A null argument fails the instanceof test, so it is also reported as "Not a JSONObject".
        if (objLesson instanceof JSONObject) {
            JSONObject jsonObjLesson = (JSONObject)objLesson;
            result = new InteractiveLessonCompleteBean(jsonObjLesson);
        }
        else {
            throw new OyoException.JsonException("Not a JSONObject", objLesson);
        }
        return result;
    }

	/**
	 * In the stars shape, activity_type, activity_id, stars_earned, assignment_completion_stars,
	 * message and enable_quiz are required. A missing key makes getX throw JSONException, which is
	 * rethrown as OyoException.JsonException.
	 */
	public InteractiveLessonCompleteBean(JSONObject jsonObjRequest) throws OyoException.JsonException {
        try {
            if (jsonObjRequest.has("stars_earned")) {
                this.continueToNextSlide = false;
                this.activityType = jsonObjRequest.getString("activity_type");
                this.activityId = jsonObjRequest.getString("activity_id");
                this.starsEarned = jsonObjRequest.getInt("stars_earned");
                this.assignmentCompletionStarsEarned = jsonObjRequest.getInt("assignment_completion_stars");
                this.message = jsonObjRequest.getString("message");
                this.enableQuiz = jsonObjRequest.getBoolean("enable_quiz");
                this.badgesEarned = new ArrayList<BadgeEarnedBean>();
                // A missing or non-array badges_earned leaves the list empty. Entries that are not
                // objects are skipped, so [{...}, 5, null] yields one badge.
                JSONArray jsonArr = jsonObjRequest.optJSONArray("badges_earned");
                if (jsonArr!=null) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject obj = jsonArr.optJSONObject(i);
                        if (obj != null)  {
                            badgesEarned.add(new BadgeEarnedBean(obj));
                        }
                    }
                }
            } else {
                // In the next-request shape only next_request is required. The other fields keep
                // their defaults: null strings, zero stars and enableQuiz false.
                this.continueToNextSlide = true;
                this.nextRequest = jsonObjRequest.getString("next_request");
                this.badgesEarned = new ArrayList<BadgeEarnedBean>();
            }
        }
        catch (JSONException e){
        	throw new OyoException.JsonException(e);
        }
	}

    /**
     * Parcel and Bundle use this to rebuild instances, for example when the fragment reads its
     * arguments back.
     */
    public static final Parcelable.Creator<InteractiveLessonCompleteBean> CREATOR
            = new Parcelable.Creator<InteractiveLessonCompleteBean>() {
        @Override
        public final InteractiveLessonCompleteBean createFromParcel(Parcel in) {
            return new InteractiveLessonCompleteBean(in);
        }

        @Override
        public final InteractiveLessonCompleteBean[] newArray(int size) {
            return new InteractiveLessonCompleteBean[size];
        }
    };

    /**
     * The write order must match the private Parcel constructor exactly. The two booleans are
     * packed into a two-element array.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activityType);
        dest.writeString(this.activityId);
        dest.writeInt(this.starsEarned);
        dest.writeInt(this.assignmentCompletionStarsEarned);
        dest.writeString(this.message);
        dest.writeString(this.nextRequest);
        dest.writeList(this.badgesEarned);
        dest.writeBooleanArray(new boolean[] {
                this.continueToNextSlide, this.enableQuiz
        });
    }

    private InteractiveLessonCompleteBean(Parcel from) {
        this.activityType = from.readString();
        this.activityId = from.readString();
        this.starsEarned = from.readInt();
        this.assignmentCompletionStarsEarned = from.readInt();
        this.message = from.readString();
        this.nextRequest = from.readString();
        this.badgesEarned = new ArrayList<BadgeEarnedBean>();
        // BadgeEarnedBean's class loader lets the Parcel recreate the list elements.
        from.readList(this.badgesEarned, BadgeEarnedBean.class.getClassLoader());
        final boolean[] flags = new boolean[2];
        // readBooleanArray needs the target length to equal the written length of two, or it
        // throws.
        from.readBooleanArray(flags);
        this.continueToNextSlide = flags[0];
        this.enableQuiz = flags[1];
    }

    /**
     * Used before populateFromJson fills the fields. The list starts empty, as in the other
     * constructors.
     */
    public InteractiveLessonCompleteBean() {
        this.badgesEarned = new ArrayList<BadgeEarnedBean>();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
