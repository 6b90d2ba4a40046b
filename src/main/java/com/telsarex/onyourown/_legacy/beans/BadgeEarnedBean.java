/*
 * Holds a badge built either from a JSON entry or from the domain BadgeEarned, and carries it as a
 * Parcelable. Both constructors set only the id, title and image URL.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown.domain.student.model.badges.BadgeEarned;

import org.json.JSONObject;

/**
 * A badge to announce (BadgeEarnedNotifications), from a "badges_earned" entry or the new layer's
 * BadgeEarned. mDelayMs and mNextRunTime belong to the notification's timing, not to the badge.
 */
public class BadgeEarnedBean implements Parcelable {
    public String id;
    public String title;
    public String imageUrl;
    /**
     * Both constructors leave the timing fields at 0 and -1; only the parcel carries values set on
     * them later.
     */
    public int mDelayMs = 0;
    public long mNextRunTime = -1;

    public BadgeEarnedBean(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        // The image URL is read from the "image" key; missing keys give empty strings.
        imageUrl = json.optString("image");
    }

    public BadgeEarnedBean(BadgeEarned badge) {
        id = badge.getId();
        title = badge.getTitle();
        imageUrl = badge.getImageUrl();
    }

    protected BadgeEarnedBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        mDelayMs = in.readInt();
        // Five fields, read in the order writeToParcel writes them.
        mNextRunTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeInt(mDelayMs);
        dest.writeLong(mNextRunTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BadgeEarnedBean> CREATOR = new Creator<BadgeEarnedBean>() {
        public BadgeEarnedBean createFromParcel(Parcel in) {
            return new BadgeEarnedBean(in);
        }

        public BadgeEarnedBean[] newArray(int size) {
            return new BadgeEarnedBean[size];
        }
    };
}
