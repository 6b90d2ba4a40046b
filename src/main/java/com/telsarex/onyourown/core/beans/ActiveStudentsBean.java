/*
 * Reads the signed-in student list and the reload delay from a JSON reply, replacing any earlier
 * values.
 */
package com.telsarex.onyourown.core.beans;

import com.telsarex.lazlibrary.data.LazJsonBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of the teacher's students are signed in now (url_active_student_logins), and when to ask
 * the server again.
 */
public class ActiveStudentsBean implements LazJsonBean {
    private final List<String> mActiveStudentList = new ArrayList<>();
    public long nextReloadInSeconds;

    @Override
    public void populateFromJson(JSONObject json, Object... args) {
        // Cleared first, so repopulating replaces the list; a missing array leaves it empty.
        mActiveStudentList.clear();
        JSONArray active = json.optJSONArray("active_students");
        if (active != null) {
            for (int i = 0; i < active.length(); i++) {
                mActiveStudentList.add(active.optString(i));
            }
        }
        // 0 when the reply has no delay.
        nextReloadInSeconds = json.optLong("next_reload_in_seconds", 0);
    }

    public List<String> getActiveStudentList() {
        // Returns the live list, not a copy; a later populateFromJson clears and refills what
        // callers hold.
        return mActiveStudentList;
    }
}
