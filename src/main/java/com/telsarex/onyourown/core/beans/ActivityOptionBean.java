/*
 * Holds one activity option read from JSON and its nested options, keyed by lower-case name, and
 * carries the whole tree through a Parcel. The JSON constructor reads one object and recurses
 * through getMap for its nested array. writeToParcel and the parcel constructor walk the same tree
 * depth-first, so their field order must stay identical.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One of the student's activity options (student info's activity_options): the areas the student
 * may use, each enabled or not, with their nested options. Flags such as "hasNewMessage" are kept
 * in extraInfo.
 */
public class ActivityOptionBean implements Parcelable {
    public String name;
    public String description;
    public boolean enabled;
    /**
     * Null when the JSON had no nested array, and kept null through a parcel, so callers must
     * check it before use.
     */
    public Map<String, ActivityOptionBean> nestedActivityOptions;
    /**
     * Holds only the flags that were present in the JSON; an absent key means the server sent
     * nothing, not false.
     */
    public Map<String, Object> extraInfo = new HashMap<>();

    public ActivityOptionBean() {
    }

    public ActivityOptionBean(JSONObject json) throws JSONException, LazException.LazJsonException {
        // Required: a missing name throws JSONException, which getMap turns into a
        // LazJsonException for nested options.
        name = json.getString("name");
        description = json.optString("description", null);
        // An option is enabled unless the server says otherwise.
        enabled = json.optBoolean("is_enabled", true);
        if (json.has("has_new_message")) {
            extraInfo.put("hasNewMessage", json.optBoolean("has_new_message"));
        }
        if (json.has("has_reading_level_placement")) {
            extraInfo.put("hasReadingLevelPlacement", json.optBoolean("has_reading_level_placement"));
        }
        JSONArray nested = json.optJSONArray("activity_options");
        if (nested != null) {
            nestedActivityOptions = getMap(nested);
        }
    }

    /**
     * The options by lower-case name, in the order given.
     */
    public static Map<String, ActivityOptionBean> getMap(JSONArray options) throws LazException.LazJsonException {
        Map<String, ActivityOptionBean> map = new LinkedHashMap<>();
        try {
            for (int i = 0; i < options.length(); i++) {
                ActivityOptionBean option = new ActivityOptionBean(options.getJSONObject(i));
                // Keys fold case with a fixed locale, so "Books" and "books" share one entry: the
                // later option replaces the earlier one but keeps its first position.
                map.put(option.name.toLowerCase(java.util.Locale.US), option);
            }
        } catch (JSONException e) {
            throw new LazException.LazJsonException(e);
        }
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(enabled ? 1 : 0);
        Bundleable.writeMap(dest, nestedActivityOptions);
        // Copied into a HashMap so the written object is serializable whatever map the public
        // field holds; its values are the Booleans set by the JSON constructor.
        dest.writeSerializable((Serializable) new HashMap<>(extraInfo));
    }

    @SuppressWarnings("unchecked")
    private ActivityOptionBean(Parcel in) {
        name = in.readString();
        description = in.readString();
        enabled = in.readInt() != 0;
        // Rebuilds the nested tree through the recursive private constructor, in the order
        // writeToParcel wrote it.
        nestedActivityOptions = Bundleable.readMap(in);
        Map<String, Object> extra = (Map<String, Object>) in.readSerializable();
        // A null map falls back to an empty one, so extraInfo is never null after reading.
        extraInfo = extra == null ? new HashMap<>() : extra;
    }

    /** Writes the nested options as a count, then name and option pairs; -1 for none. */
    private static final class Bundleable {
        static void writeMap(Parcel dest, Map<String, ActivityOptionBean> map) {
            if (map == null) {
                dest.writeInt(-1);
                return;
            }
            dest.writeInt(map.size());
            for (Map.Entry<String, ActivityOptionBean> entry : map.entrySet()) {
                dest.writeString(entry.getKey());
                // The value is written in place with no class name, so readMap must call the
                // private constructor at exactly the same point.
                entry.getValue().writeToParcel(dest, 0);
            }
        }

        static Map<String, ActivityOptionBean> readMap(Parcel in) {
            int size = in.readInt();
            // -1 from writeMap restores null, while a count of 0 gives an empty map, so the two
            // cases stay apart.
            if (size < 0) {
                return null;
            }
            Map<String, ActivityOptionBean> map = new LinkedHashMap<>();
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                map.put(key, new ActivityOptionBean(in));
            }
            return map;
        }
    }

    public static final Parcelable.Creator<ActivityOptionBean> CREATOR = new Parcelable.Creator<ActivityOptionBean>() {
        public ActivityOptionBean createFromParcel(Parcel in) {
            return new ActivityOptionBean(in);
        }

        public ActivityOptionBean[] newArray(int size) {
            return new ActivityOptionBean[size];
        }
    };
}
