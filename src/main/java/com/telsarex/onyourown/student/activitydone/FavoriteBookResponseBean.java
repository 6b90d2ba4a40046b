/*
 * Turns the server's reply to a favorite-book request into a success flag and a list of earned
 * badges, and carries that result between Android components as a Parcelable. makeBean rejects
 * anything that is not a JSONObject before the JSON constructor reads it. The Parcel constructor
 * must read the same fields in the same order that writeToParcel writes them: the boolean array
 * first, then the list.
 */
package com.telsarex.onyourown.student.activitydone;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean;
import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteBookResponseBean implements Parcelable {

	public boolean succeeded;
	public ArrayList<BadgeEarnedBean> badgesEarned;

	public static FavoriteBookResponseBean makeBean(Object object)
        throws OyoException.JsonException {
		if (! (object instanceof JSONObject)) {
			throw new OyoException.JsonException("Not a JSONObject", object);
		}
        JSONObject jsonObject = (JSONObject) object;
        return new FavoriteBookResponseBean(jsonObject);
	}

	public FavoriteBookResponseBean(JSONObject jsonObject)
        throws OyoException.JsonException {
        // Success means only that a "status" key exists, whatever its value; {"status": false}
        // still sets succeeded to true.
        this.succeeded = jsonObject.has("status");

        this.badgesEarned = new ArrayList<BadgeEarnedBean>();
        // A missing or non-array "badges_earned" leaves the list empty rather than null, and
        // entries that are not objects are skipped.
        JSONArray badgesEarned = jsonObject.optJSONArray("badges_earned");
        if (badgesEarned != null) {
            for (int i = 0; i < badgesEarned.length(); i++) {
                JSONObject beo = badgesEarned.optJSONObject(i);
                if (beo != null) {
                    BadgeEarnedBean beb = new BadgeEarnedBean(beo);
                    this.badgesEarned.add(beb);
                }
            }
        }
	}

	private FavoriteBookResponseBean(Parcel source) {
        boolean[] booleans = new boolean[1];
        source.readBooleanArray(booleans); succeeded = booleans[0];
        ArrayList<BadgeEarnedBean> listBEB = new ArrayList<BadgeEarnedBean>();
        // Needs BadgeEarnedBean's class loader to rebuild the elements, and writeList accepts only
        // element types that Parcel can write.
        source.readList(listBEB, BadgeEarnedBean.class.getClassLoader());
        badgesEarned = listBEB;
	}

	public int describeContents() { return 0; }

	public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{succeeded});
		dest.writeList(badgesEarned);
	}

	public static final Parcelable.Creator<FavoriteBookResponseBean> CREATOR = new Parcelable.Creator<FavoriteBookResponseBean>() {
		public FavoriteBookResponseBean createFromParcel(Parcel source) { return new FavoriteBookResponseBean(source); }
		public FavoriteBookResponseBean[] newArray(int size) { return new FavoriteBookResponseBean[size]; }
	};
}
