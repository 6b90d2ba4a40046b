/*
 * Holds an assessment read from JSON by populateFromJson and passed to fragments as a Parcelable,
 * as SayTheWordFragment receives it through its arguments. populateFromJson reads the plain
 * fields, rebuilds the question list from "alpha_match_questions" and builds the book from "book";
 * any failure along the way becomes a LazJsonException. The Parcel constructor and writeToParcel
 * carry the seven fields in one fixed order.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The student's assessment from the "flight check" (get_assessment): its type (matching,
 * running-record, recording), the alphabet-match questions, the book of a reading assessment, and
 * the assignment the completion is reported for.
 */
public class AssessmentBean implements Parcelable, LazJsonBean {
    public String assessmentType;
    public ArrayList<AlphaMatchQuestionBean> alphaMatchQuestions = new ArrayList<AlphaMatchQuestionBean>();
    public String resourceDeploymentIdQuiz;
    public String assignmentId;
    public String assignmentAddedAt;
    public String applicationArea;
    public BookListBookBean readingAssessmentBean;

    /**
     * Leaves the strings and the book null and the question list empty until populateFromJson
     * fills them.
     */
    public AssessmentBean() {
    }

    @Override
    public void populateFromJson(JSONObject json, Object... params) throws LazException.LazJsonException {
        try {
            assessmentType = json.optString("assessment_type");
            resourceDeploymentIdQuiz = json.optString("resource_deployment_id_quiz");
            assignmentId = json.optString("student_assignment_id");
            assignmentAddedAt = json.optString("assignment_added_at");
            applicationArea = json.optString("application_area");
            final JSONArray questions = json.optJSONArray("alpha_match_questions");
            // A new list on each call, so populating the same bean twice does not add the
            // questions twice.
            alphaMatchQuestions = new ArrayList<AlphaMatchQuestionBean>();
            for (int i = 0; questions != null && i < questions.length(); i++) {
                // getJSONObject throws when an entry is not an object; the catch below turns that
                // into a LazJsonException, with the fields read so far already set.
                alphaMatchQuestions.add(new AlphaMatchQuestionBean(questions.getJSONObject(i)));
            }
            final JSONObject book = json.optJSONObject("book");
            // No "book" object leaves readingAssessmentBean null; writeParcelable and
            // readParcelable carry that null through.
            readingAssessmentBean = book == null ? null : new BookListBookBean(book, ProductArea.RAZKIDS_ASSESSMENT);
        } catch (Exception e) {
            // Catches every Exception, so errors from the bean constructors surface here too.
            throw new LazException.LazJsonException(e);
        }
    }

    protected AssessmentBean(Parcel in) {
        assessmentType = in.readString();
        // Reads into the list the field initializer created; the order here must match
        // writeToParcel field for field.
        in.readTypedList(alphaMatchQuestions, AlphaMatchQuestionBean.CREATOR);
        resourceDeploymentIdQuiz = in.readString();
        assignmentId = in.readString();
        assignmentAddedAt = in.readString();
        applicationArea = in.readString();
        readingAssessmentBean = in.readParcelable(BookListBookBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assessmentType);
        dest.writeTypedList(alphaMatchQuestions);
        dest.writeString(resourceDeploymentIdQuiz);
        dest.writeString(assignmentId);
        dest.writeString(assignmentAddedAt);
        dest.writeString(applicationArea);
        dest.writeParcelable(readingAssessmentBean, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AssessmentBean> CREATOR = new Creator<AssessmentBean>() {
        public AssessmentBean createFromParcel(Parcel in) {
            return new AssessmentBean(in);
        }

        public AssessmentBean[] newArray(int size) {
            return new AssessmentBean[size];
        }
    };
}
