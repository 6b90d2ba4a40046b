/*
 * Fills the dashboard's badge list from the JSON's badges array, turning any JSONException or
 * OyoException.JsonException into LazJsonException.
 */
package com.telsarex.onyourown.core.beans;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student dashboard's data (url_get_student_dashboard): the student's badges with their progress.
 */
public class StudentDashboardBean implements LazJsonBean {
	public ArrayList<StudentBadgeBean> badges;

	@Override
	public void populateFromJson(JSONObject jsonObject, Object... args) throws LazException.LazJsonException {
		try {
			JSONArray jBadges = jsonObject.getJSONArray("badges");
			// badges is replaced before the loop, so a failure partway through leaves it holding
			// the badges parsed so far when the exception is thrown.
			badges = new ArrayList<>();
			for (int i = 0; i < jBadges.length(); i++) {
				badges.add(new StudentBadgeBean(jBadges.getJSONObject(i)));
			}
		} catch (JSONException | OyoException.JsonException e) {
			throw new LazException.LazJsonException(e);
		}
	}
}
