/*
 * Represents one selectable passage: its title, text type, benchmark type and book id, parsed from
 * JSON and carried as a Parcelable. When a passage is picked, the fragment sends bookId,
 * benchmarkType and type as request parameters. Two items count as equal when they have the same
 * title and book id.
 */
package com.telsarex.onyourown.teacher.runningrecord.passageselection;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordPassageListItemBean implements Parcelable {
    public String title;
    public String level;
    public String type;
    public String benchmarkType;
    public String bookId;

    /**
     * Reads the JSON keys name, type, benchmark_type and kids_book_id. A missing key raises
     * OyoException.JsonException.
     */
    public RunningRecordPassageListItemBean(JSONObject runningRecordJson) throws OyoException.JsonException {
        try {
            title = runningRecordJson.getString("name");
            type = runningRecordJson.getString("type");
            benchmarkType = runningRecordJson.getString("benchmark_type");
            bookId = runningRecordJson.getString("kids_book_id");
        } catch (JSONException ex) {
            throw new OyoException.JsonException(ex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings in a fixed order, which the private Parcel constructor reads back one
     * for one.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(level);
        parcel.writeString(type);
        parcel.writeString(benchmarkType);
        parcel.writeString(bookId);
    }

    private RunningRecordPassageListItemBean(Parcel parcel) {
        title = parcel.readString();
        level = parcel.readString();
        type = parcel.readString();
        benchmarkType = parcel.readString();
        bookId = parcel.readString();
    }

    public static final Creator<RunningRecordPassageListItemBean> CREATOR
            = new Creator<RunningRecordPassageListItemBean>() {
        public RunningRecordPassageListItemBean createFromParcel(Parcel parcel) {
            return new RunningRecordPassageListItemBean(parcel);
        }

        public RunningRecordPassageListItemBean[] newArray(int size) {
            return new RunningRecordPassageListItemBean[size];
        }
    };

    /**
     * Only title and bookId are compared, so the same book with a different type or benchmarkType
     * still counts as equal.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else if (that instanceof RunningRecordPassageListItemBean) {
            RunningRecordPassageListItemBean thatPassageListItemBean = (RunningRecordPassageListItemBean)that;
            return (this.title.equals(thatPassageListItemBean.title) && this.bookId.equals(thatPassageListItemBean.bookId));
        }
        return false;
    }

    /**
     * Mixes the same two fields as equals, so equal items share a hash, and a null field adds 0.
     * For example, with both fields null: 1*31+0 = 31, then 31*31+0 = 961.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = (result*31) + (this.title == null ? 0 : this.title.hashCode());
        result = (result*31) + (this.bookId == null ? 0 : this.bookId.hashCode());
        return result;
    }

}
