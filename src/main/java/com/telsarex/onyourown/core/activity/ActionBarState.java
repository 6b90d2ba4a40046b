package com.telsarex.onyourown.core.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The action bar as a screen found it (title, subtitle, drawer indicator, checked drawer item), so
 * the screen can put it back when it closes.
 */
public class ActionBarState implements Parcelable {
    public String title;
    public String subtitle;
    public boolean showDrawerIndicator = true;
    public int checkedNavigationItem;

    public ActionBarState() {
    }

    protected ActionBarState(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        showDrawerIndicator = in.readInt() != 0;
        checkedNavigationItem = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(showDrawerIndicator ? 1 : 0);
        dest.writeInt(checkedNavigationItem);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActionBarState> CREATOR = new Creator<ActionBarState>() {
        @Override
        public ActionBarState createFromParcel(Parcel in) {
            return new ActionBarState(in);
        }

        @Override
        public ActionBarState[] newArray(int size) {
            return new ActionBarState[size];
        }
    };
}
