/*
 * Holds one retelling-rubric category parsed from a JSON object, with its id, name and
 * description, and passes it between Android components as a Parcelable. Equality and hashing use
 * only name and description, so two categories with different ids but the same text compare equal.
 * The parcel constructor reads the three strings in the same order that writeToParcel writes them.
 */
package com.telsarex.onyourown.teacher.runningrecord.rubric;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordRubricCategoryBean implements Parcelable {
    public String id;
    public String name;
    public String description;

    /**
     * A missing key or a non-string value raises a JSONException, which is wrapped in the app's
     * JsonException so callers handle a single checked type.
     */
    public RunningRecordRubricCategoryBean(JSONObject item) throws OyoException.JsonException {
        try {
            this.id = item.getString("retelling_rubric_id");
            this.name = item.getString("retelling_rubric_name");
            this.description = item.getString("retelling_rubric_description");
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        // Two RubricCategoryBeans are equal if their names and descriptions are equal.
        boolean ret = false;
        if (other != null && other instanceof RunningRecordRubricCategoryBean) {
            RunningRecordRubricCategoryBean otherRrrcBean = (RunningRecordRubricCategoryBean) other;
            if (this.name.equals(otherRrrcBean.name) &&
                    this.description.equals(otherRrrcBean.description)) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // Hashes the same two fields that equals compares, so equal beans get equal hashes; for
        // example, with both fields null the result is 31*(31*1+0)+0 = 961.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        return result;
    }


    //begin parcelable
    public int describeContents() {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
    }

    public static final Creator<RunningRecordRubricCategoryBean> CREATOR = new Creator<RunningRecordRubricCategoryBean>() {
        public RunningRecordRubricCategoryBean createFromParcel(Parcel source) {
            return new RunningRecordRubricCategoryBean(source);
        }
        public RunningRecordRubricCategoryBean[] newArray(int size) {
            return new RunningRecordRubricCategoryBean[size];
        }
    };

    /**
     * Field order must match writeToParcel (id, name, description), because parcel strings are
     * read back strictly in sequence and reordering either side would swap the values.
     */
    private RunningRecordRubricCategoryBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
    }

    //end parcelable
}
