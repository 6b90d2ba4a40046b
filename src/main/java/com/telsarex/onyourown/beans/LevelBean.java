/*
 * Parses a level's message and book list from a JSON object and parcels them. Parsing has a side
 * effect: when recording_upload_rules is present, the constructor stores a new RecordingRulesBean
 * in the OyoSingleton instance, so the last level parsed sets the shared rules. Parceling carries
 * only the message and books, so reading a LevelBean back from a Parcel leaves the singleton
 * untouched.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown.OyoSingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelBean implements Parcelable {
    public String message;
    public List<BookBean> books;

    public LevelBean() {
    }

    public LevelBean(JSONObject object) throws JsonException {
        try {
            // message is null when its key is absent, while book_list is required and its absence
            // raises JsonException.
            message = object.optString("message", null);
            books = BookBean.getList(object.getJSONArray("book_list"));
            
            JSONObject jo = object.optJSONObject("recording_upload_rules");
            if (jo != null) {
                OyoSingleton.getInstance().setRecordingRules(new RecordingRulesBean(jo));
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Only a JSONObject is accepted; anything else, null included, raises JsonException.
     */
    public static LevelBean getLevelBean(Object object) throws JsonException {
        if (object instanceof JSONObject) {
            JSONObject obj = (JSONObject) object;
            return new LevelBean(obj);
        } else {
            throw new JsonException("Not a JSONObject", object);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeList(books);
    }

    private LevelBean(Parcel in) {
        message = in.readString();
        books = new ArrayList<BookBean>();
        in.readList(books, BookBean.class.getClassLoader());
    }

    public static final Creator<LevelBean> CREATOR = new Creator<LevelBean>() {

        @Override public LevelBean createFromParcel(Parcel source) {
            return new LevelBean(source);
        }

        @Override public LevelBean[] newArray(int size) {
            return new LevelBean[size];
        }
    };

}
