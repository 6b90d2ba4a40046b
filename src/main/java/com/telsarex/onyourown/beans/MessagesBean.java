/*
 * Wraps a list of messages parsed from a JSON object and parcels it. getMessagesBean accepts only
 * a JSONObject and passes its messages value, itself a JSON object, to MessageBean.getList.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagesBean implements Parcelable {
    public List<MessageBean> messages;

    public MessagesBean() {
    }

    public MessagesBean(JSONObject object) throws JsonException {
        try {
            // messages is required; a missing or non-object value raises JsonException.
            messages = MessageBean.getList(object.getJSONObject("messages"));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public static MessagesBean getMessagesBean(Object object) throws JsonException {
        if (object instanceof JSONObject) {
            JSONObject obj = (JSONObject) object;
            return new MessagesBean(obj);
        } else {
            throw new JsonException("Not a JSONObject", object);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written whole, and the Parcel constructor reads it back into a new
        // ArrayList.
        dest.writeList(messages);
    }

    private MessagesBean(Parcel in) {
        messages = new ArrayList<MessageBean>();
        in.readList(messages, MessagesBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessagesBean> CREATOR = new Parcelable.Creator<MessagesBean>() {
        public MessagesBean createFromParcel(Parcel in) {
            return new MessagesBean(in);
        }

        public MessagesBean[] newArray(int size) {
            return new MessagesBean[size];
        }
    };
}
