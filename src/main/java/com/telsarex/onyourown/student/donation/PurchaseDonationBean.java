/*
 * Fills the result of a gift from JSON. Each populateFromJson call replaces the message, the audio
 * and the badge list. A missing message becomes an empty string and a missing badge array becomes
 * an empty list.
 */
package com.telsarex.onyourown.student.donation;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The answer to a gift (url_purchase_donation): the thank-you message, its audio and any badges
 * the gift earned.
 */
public class PurchaseDonationBean implements LazJsonBean {
	public String starDonationMessage;
	public AudioBean audio;
	public ArrayList<BadgeEarnedBean> badgesEarned = new ArrayList<>();

	@Override
	public void populateFromJson(JSONObject json, Object... optionalArgs) throws LazException.LazJsonException {
		try {
			starDonationMessage = json.optString("star_donation_message", "");
			audio = AudioBean.fromJson(json.optJSONObject("audio"));
			// A fresh list on each call, so repopulating does not append to earlier badges.
			badgesEarned = new ArrayList<>();
			JSONArray badges = json.optJSONArray("badges_earned");
			// The null check in the loop condition skips a missing array. getJSONObject throws if
			// an entry is not an object.
			for (int i = 0; badges != null && i < badges.length(); i++) {
				badgesEarned.add(new BadgeEarnedBean(badges.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// Fields already assigned before the failing entry keep their new values.
			throw new LazException.LazJsonException(e);
		}
	}
}
