/*
 * Carries one worksheet's position, title, page address and completion flag as a Parcelable. The
 * four fields are written and read in one fixed order.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

/** One worksheet of a pack: its page (loaded in the worksheet web view) and whether it is done. */
public class WorksheetPackItemBean implements Parcelable {
    public int index;
    public String title;
    public String webviewUrl;
    public boolean isComplete;

    public WorksheetPackItemBean(int index, String title, String webviewUrl, boolean isComplete) {
        this.index = index;
        this.title = title;
        this.webviewUrl = webviewUrl;
        this.isComplete = isComplete;
    }

    /**
     * The reads mirror writeToParcel: an int, two strings, then the completion int.
     */
    protected WorksheetPackItemBean(Parcel in) {
        index = in.readInt();
        title = in.readString();
        webviewUrl = in.readString();
        // Parcel has no boolean slot here, so the flag travels as an int, 1 for complete and 0
        // otherwise. Any non-zero value reads back as true.
        isComplete = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(title);
        dest.writeString(webviewUrl);
        dest.writeInt(isComplete ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WorksheetPackItemBean> CREATOR = new Creator<WorksheetPackItemBean>() {
        public WorksheetPackItemBean createFromParcel(Parcel in) {
            return new WorksheetPackItemBean(in);
        }

        public WorksheetPackItemBean[] newArray(int size) {
            return new WorksheetPackItemBean[size];
        }
    };
}
