/*
 * Parses teacher messages from JSON and carries them between components as a Parcelable. getList
 * builds one bean per member of the given object through the JSON constructor, which falls back to
 * defaults for missing keys. writeToParcel and the Parcel constructor must keep the same field
 * order, with isNew sent as an int.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One teacher message of the get_messages answer: its text, sender, date, bonus stars and, when it
 * has a recording, the recording's id and length in seconds.
 */
public class MessageBean implements Parcelable {
    public String messageId;
    public String messageText;
    public String sender;
    public String dateCreated;
    public int duration;
    public int bonusStarTotal;
    public boolean isNew;

    /**
     * The messages come as one JSON object, a member per message.
     */
    public static List<MessageBean> getList(JSONObject object) throws JsonException {
        List<MessageBean> ret = new ArrayList<MessageBean>();
        try {
            // Order follows JSONObject.keys(); an empty object gives an empty list, and a member
            // that isn't an object throws, so one bad member fails the whole list.
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                ret.add(new MessageBean(object.getJSONObject(keys.next())));
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
        return ret;
    }

    public MessageBean(JSONObject object) {
        // Missing string keys leave the field null.
        messageId = object.optString("message_recording_id", null);
        messageText = object.optString("message_text", null);
        sender = object.optString("sender", null);
        dateCreated = object.optString("date_created", null);
        // Missing or non-numeric values become 0.
        duration = object.optInt("duration");
        bonusStarTotal = object.optInt("bonus_star_total");
        isNew = OyoUtils.optBoolean(object, "is_new");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(messageText);
        dest.writeString(sender);
        dest.writeString(dateCreated);
        dest.writeInt(duration);
        dest.writeInt(bonusStarTotal);
        // Parcel is given the boolean as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(isNew ? 1 : 0);
    }

    /**
     * Reads in the exact order writeToParcel writes; changing one order without the other shifts
     * every later field.
     */
    private MessageBean(Parcel in) {
        messageId = in.readString();
        messageText = in.readString();
        sender = in.readString();
        dateCreated = in.readString();
        duration = in.readInt();
        bonusStarTotal = in.readInt();
        isNew = in.readInt() == 1;
    }

    public static final Parcelable.Creator<MessageBean> CREATOR = new Parcelable.Creator<MessageBean>() {
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
