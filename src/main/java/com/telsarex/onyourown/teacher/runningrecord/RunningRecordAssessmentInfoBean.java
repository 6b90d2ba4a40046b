/*
 * Turns one assessment JSON object from the server into a bundle of passage, rubric and grading
 * sub-beans, an optional quiz and optional completed results, and lets Android move that bundle
 * through a Parcel. makeBean checks the input type and then calls the private JSON constructor,
 * which builds every piece from the same top-level object. The completed results need the rubric's
 * category list, so the rubric is built before them. writeToParcel and the Parcel constructor must
 * list the fields in the same order. CREATOR is how Android rebuilds the bean.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.beans.QuestionBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.teacher.runningrecord.beans.CompletedRunningRecordParentResultsBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordAssessmentInfoBean implements Parcelable {
    public RunningRecordPassageInfoBean passageInfoBean;
    public RunningRecordRubricInfoBean rubricInfoBean;
    public RunningRecordGradingInfoBean gradingInfoBean;
    public ArrayList<QuestionBean> quizQuestions;
    public boolean hasQuiz;
    public CompletedRunningRecordParentResultsBean completedRunningRecordParentResultsBean;
    public String kidsBookId;

    /**
     * Takes any Object so raw JSON values can be passed straight in. A null or any non-JSONObject
     * fails the instanceof test and raises a JsonException that carries the rejected value.
     */
    public static RunningRecordAssessmentInfoBean makeBean(Object o) throws OyoException.JsonException {
        if (o instanceof JSONObject) {
            JSONObject jo = (JSONObject) o;
            return new RunningRecordAssessmentInfoBean(jo);
        } else {
            throw new OyoException.JsonException("Not a JSONObject", o);
        }
    }

    private RunningRecordAssessmentInfoBean(JSONObject jo) throws OyoException.JsonException {
        passageInfoBean = new RunningRecordPassageInfoBean(jo);
        rubricInfoBean = new RunningRecordRubricInfoBean(jo);
        gradingInfoBean = new RunningRecordGradingInfoBean(jo);
        try {
            // When quiz_info is absent, hasQuiz is false and quizQuestions stays null. When
            // quiz_info is present but has no questions array, getJSONArray throws and the whole
            // build fails.
            hasQuiz = jo.has("quiz_info");
            if (hasQuiz) {
                quizQuestions = QuestionBean.getList(jo.getJSONObject("quiz_info").getJSONArray("questions"));
            }

            if (jo.has("student_assessment")) {
                // Reads rubricInfoBean.categoryList, so it relies on the rubric bean being
                // assigned above. The field stays null when student_assessment is absent.
                completedRunningRecordParentResultsBean = new CompletedRunningRecordParentResultsBean(jo.getJSONObject("student_assessment"), rubricInfoBean.categoryList);
            }
            // kids_book_id is required. A missing key throws here, and the catch below turns that
            // JSONException into the JsonException callers already handle.
            kidsBookId = jo.getString("kids_book_id");
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(passageInfoBean, 0);
        parcel.writeParcelable(rubricInfoBean, 0);
        parcel.writeParcelable(gradingInfoBean, 0);
        // A null list still writes a marker. The reader at 73 always starts from a new list, so
        // after a round trip quizQuestions is an empty list rather than null, and hasQuiz is what
        // tells whether a quiz exists.
        parcel.writeList(quizQuestions);
        // Written as a one-element boolean array, so the reader must allocate exactly one slot.
        parcel.writeBooleanArray(new boolean[]{hasQuiz});
        parcel.writeParcelable(completedRunningRecordParentResultsBean, 0);
        parcel.writeString(kidsBookId);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. Each nested parcelable is loaded
     * with its own class's loader.
     */
    private RunningRecordAssessmentInfoBean(Parcel parcel) {
        passageInfoBean = parcel.readParcelable(RunningRecordPassageInfoBean.class.getClassLoader());
        rubricInfoBean = parcel.readParcelable(RunningRecordRubricInfoBean.class.getClassLoader());
        gradingInfoBean = parcel.readParcelable(RunningRecordGradingInfoBean.class.getClassLoader());
        quizQuestions = new ArrayList<QuestionBean>();
        parcel.readList(quizQuestions, QuestionBean.class.getClassLoader());
        boolean[] boolMap = new boolean[1];
        parcel.readBooleanArray(boolMap);
        hasQuiz = boolMap[0];
        completedRunningRecordParentResultsBean = parcel.readParcelable(CompletedRunningRecordParentResultsBean.class.getClassLoader());
        kidsBookId = parcel.readString();
    }

    public static final Parcelable.Creator<RunningRecordAssessmentInfoBean> CREATOR = new Parcelable.Creator<RunningRecordAssessmentInfoBean>() {

        @Override
        public RunningRecordAssessmentInfoBean createFromParcel(Parcel parcel) {
            return new RunningRecordAssessmentInfoBean(parcel);
        }

        @Override
        public RunningRecordAssessmentInfoBean[] newArray(int size) {
            return new RunningRecordAssessmentInfoBean[size];
        }
    };
}
