/*
 * Describes one selectable passage: its display title, text type, benchmark type and the book id
 * used when requesting its assessment data. It is built from a passage JSON object and travels
 * through parcels as five strings in fixed order. Items compare equal by title and book id only,
 * and hashCode combines the same two fields, so equal items hash alike.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningRecordPassageListItemBean implements Parcelable
{
    public String title;
    /**
     * The JSON constructor does not set this field, so it stays null unless a parcel supplied a
     * value.
     */
    public String level;
    public String type;
    public String benchmarkType;
    /**
     * Package-private; the selection fragment sends it as the first value of the benchmark-data
     * request.
     */
    String bookId;

    RunningRecordPassageListItemBean(JSONObject jsonObj) throws OyoException.JsonException
    {
        try {
            // The JSON key is "name" although the field is title, and the book id comes from
            // "kids_book_id".
            title = jsonObj.getString("name");
            type = jsonObj.getString("type");
            benchmarkType = jsonObj.getString("benchmark_type");
            bookId = jsonObj.getString("kids_book_id");
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }



    public static final Parcelable.Creator<RunningRecordPassageListItemBean> CREATOR
            = new Parcelable.Creator<RunningRecordPassageListItemBean>() {
        public RunningRecordPassageListItemBean createFromParcel(Parcel in) {
            return new RunningRecordPassageListItemBean(in);
        }

        public RunningRecordPassageListItemBean[] newArray(int size) {
            return new RunningRecordPassageListItemBean[size];
        }
    };

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.title);
        out.writeString(this.level);
        out.writeString(this.type);
        out.writeString(this.benchmarkType);
        out.writeString(this.bookId);
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /** This bean instance is recreated from a parcel. Restore member variables
     * from the parcel's stream.
     *
     * @param in The parcel from which to re-create the bean instance. */
    private RunningRecordPassageListItemBean(Parcel in) {
        this.title = in.readString();
        this.level = in.readString();
        this.type = in.readString();
        this.benchmarkType = in.readString();
        this.bookId = in.readString();
    }

    /**
     * Two items with the same title and bookId are equal even if their type or benchmarkType
     * differ.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof RunningRecordPassageListItemBean)) {
            return false;
        } else if (title.equals(((RunningRecordPassageListItemBean)obj).title) && bookId.equals(((RunningRecordPassageListItemBean)obj).bookId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the usual 31-multiplier mix: with a title hash of 5 and a bookId hash of 7, the result
     * is 31*(31*1+5)+7 = 1123. A null field contributes 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((bookId == null) ? 0 : bookId.hashCode());
        return result;
    }
}
