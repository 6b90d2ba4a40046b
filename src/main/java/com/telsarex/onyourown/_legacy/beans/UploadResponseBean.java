/*
 * Parses the server's reply to an uploaded recording into public fields; getUploadResponseBean
 * checks the reply's type before handing it to the constructor.
 */
package com.telsarex.onyourown._legacy.beans;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The answer to an uploaded recording (WebUtils.UploadTask): the recording's ids, the stars it
 * earned and the badges to announce. The old app's copy is beans.UploadResponseBean.
 */
public class UploadResponseBean {
    public static UploadResponseBean getUploadResponseBean(Object obj) throws JsonException {
        // Anything but a JSONObject, null included, throws a JsonException that carries the
        // object.
        if (!(obj instanceof JSONObject)) {
            throw new JsonException("Not a JSONObject", obj);
        }
        return new UploadResponseBean((JSONObject) obj);
    }

    public String recordingId;
    public String studentId;
    public String resourceId;
    public boolean isPartial;
    public String fileName;
    public int starsEarned;
    public ArrayList<BadgeEarnedBean> badgesEarned = new ArrayList<>();

    public UploadResponseBean(JSONObject json) {
        // Missing ids and file name stay null, not empty, because of the explicit null fallback; a
        // missing flag is false and missing stars are 0.
        recordingId = json.optString("recording_id", null);
        studentId = json.optString("student_id", null);
        resourceId = json.optString("resource_id", null);
        isPartial = json.optBoolean("is_partial", false);
        fileName = json.optString("file_name", null);
        starsEarned = json.optInt("stars_earned", 0);
        JSONArray badges = json.optJSONArray("badges_earned");
        if (badges != null) {
            for (int i = 0; i < badges.length(); i++) {
                JSONObject badge = badges.optJSONObject(i);
                // Entries that are not objects are skipped, and no "badges_earned" array leaves
                // the list empty.
                if (badge != null) badgesEarned.add(new BadgeEarnedBean(badge));
            }
        }
    }
}
