/*
 * Groups a pack title with its ordered list of worksheet items so the whole pack can travel
 * through a Bundle or Intent as one Parcelable. Each item is flattened by WorksheetPackItemBean's
 * own parcel code.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A book's worksheets, as its worksheet pack screen lists them. */
public class WorksheetPackBean implements Parcelable {
    public String packTitle;
    public List<WorksheetPackItemBean> items = new ArrayList<WorksheetPackItemBean>();

    public WorksheetPackBean(String packTitle) {
        this.packTitle = packTitle;
    }

    /**
     * readTypedList fills the list made by the field initializer, so that list must already exist.
     * The title is read first to match writeToParcel's order.
     */
    protected WorksheetPackBean(Parcel in) {
        packTitle = in.readString();
        in.readTypedList(items, WorksheetPackItemBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packTitle);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WorksheetPackBean> CREATOR = new Creator<WorksheetPackBean>() {
        public WorksheetPackBean createFromParcel(Parcel in) {
            return new WorksheetPackBean(in);
        }

        public WorksheetPackBean[] newArray(int size) {
            return new WorksheetPackBean[size];
        }
    };
}
