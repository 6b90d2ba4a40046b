/*
 * Holds the results of a read/listen activity, such as star counts, pass and quiz flags, an image
 * name and earned badges, parsed from a JSON object and passable between Android components as a
 * Parcelable. All JSON parsing lives in one constructor, which both the static type-checking
 * factory and populateFromJson reuse. Parceling writes the fields in a fixed order that the
 * private Parcel constructor must read back in the same order.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bean representation of ReadListenResults JSON object.
 */
public class ReadListenResultsBean implements Parcelable, LazJsonBean {
	
	public int starsEarned             = 0;
	public int assignmentCompletionStars = 0;
	public int  doubleStarBonus = 0;
	public boolean assignmentCompleted = false;
	public boolean enableQuiz = false;
	public boolean isFavoritingEnabled = false;
	public boolean isPassed = false;
	public boolean isPerfect = false;
	public String imageName = "";
	public List<BadgeEarnedBean> badgesEarned;
	
	/**
	 * Parses into a temporary bean and copies every field across, so this instance takes the new
	 * bean's badge list rather than appending to its old one.
	 */
	public void populateFromJson(org.json.JSONObject json, Object... args) {
		ReadListenResultsBean newBean = new ReadListenResultsBean(json);
		starsEarned              		= newBean.starsEarned;
		assignmentCompletionStars   	= newBean.assignmentCompletionStars;
		doubleStarBonus              	= newBean.doubleStarBonus;
		assignmentCompleted              = newBean.assignmentCompleted;
		enableQuiz              		= newBean.enableQuiz;
		isFavoritingEnabled              = newBean.isFavoritingEnabled;
		isPassed              			= newBean.isPassed;
		isPerfect              			= newBean.isPerfect;
		imageName              			 = newBean.imageName;
		badgesEarned              		 = newBean.badgesEarned;
	}
	
	/**
	 * Creates and returns a ReadListenResultsBean instance initialized from the
	 * input json value, which is supposed to be a JSONObject.
	 * 
	 * @throws OyoException.JsonException if the value is not a JSONObject
	 */
	public static ReadListenResultsBean getStatusBean(Object jsonData) throws OyoException.JsonException {
		// Rejects anything that is not a JSONObject, including null, before the cast.
		if (!(jsonData instanceof JSONObject)) {
			throw new OyoException.JsonException("Not a JSONObject", jsonData);
		}
		JSONObject jsonObj = (JSONObject)jsonData;
		return new ReadListenResultsBean(jsonObj);
	}
	
	public ReadListenResultsBean() {
		// Starts with an empty badge list so badgesEarned is non-null, as it is after the other
		// constructors.
		badgesEarned = new ArrayList<BadgeEarnedBean>();
	}
	
	public ReadListenResultsBean(JSONObject jsonObj) {
		starsEarned              		= jsonObj.optInt("stars_earned",0);
		assignmentCompletionStars   	= jsonObj.optInt ("assignment_completion_stars", 0);
		doubleStarBonus               	= jsonObj.optInt("double_star_bonus",0);
		assignmentCompleted              = OyoUtils.optBoolean(jsonObj,"assignment_completed");
		// An absent enable_quiz key means the quiz is enabled.
		enableQuiz              		= jsonObj.has("enable_quiz") ? OyoUtils.optBoolean(jsonObj,"enable_quiz") : true;
		// isNull is also true for an absent key, so both a missing key and JSON null give false.
		isFavoritingEnabled              = !jsonObj.isNull( "is_favorite_relavent" ) ? jsonObj.optBoolean( "is_favorite_relavent" ) : false;
		isPassed              			= OyoUtils.optBoolean(jsonObj,"is_passed");
		isPerfect              			= OyoUtils.optBoolean(jsonObj,"is_perfect");
		imageName              			  = jsonObj.optString("image");
		badgesEarned              		 = new ArrayList<BadgeEarnedBean>();
		JSONArray jsonBadges = jsonObj.optJSONArray("badges_earned");
		if (jsonBadges!=null) {
			for (int i=0;i<jsonBadges.length();++i) {
				// Array entries that are not JSON objects are skipped rather than failing the
				// parse, so [{...}, 5, {...}] yields two badges.
				JSONObject jsonBadge = jsonBadges.optJSONObject(i);
				if (jsonBadge!=null) badgesEarned.add(new BadgeEarnedBean(jsonBadge));
			}
		}
	}
	
	
	// Implementation of Parcelable
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(starsEarned);
		out.writeInt(assignmentCompletionStars);
		out.writeInt(doubleStarBonus);
		// The five flags travel as one boolean array, and its order must match the indexes read
		// back in the Parcel constructor.
		out.writeBooleanArray(new boolean[] {assignmentCompleted,enableQuiz,isFavoritingEnabled,isPassed,isPerfect});
		out.writeString(imageName);
		out.writeList(badgesEarned);
	}
	public static final Parcelable.Creator<ReadListenResultsBean> CREATOR = new Creator<ReadListenResultsBean>() {
		public ReadListenResultsBean[] newArray(int size) {
			return new ReadListenResultsBean[size];
		}
		public ReadListenResultsBean createFromParcel(Parcel source) {
			return new ReadListenResultsBean(source);
		}
	};
	private ReadListenResultsBean(Parcel in) {
		// The array must have length 5, matching what writeToParcel wrote, because
		// readBooleanArray requires the lengths to be equal.
		boolean[] boolArr = new boolean[5];
		starsEarned = in.readInt();
		assignmentCompletionStars = in.readInt();
		doubleStarBonus = in.readInt();
		in.readBooleanArray(boolArr);
		assignmentCompleted = boolArr[0];
		enableQuiz = boolArr[1];
		isFavoritingEnabled = boolArr[2];
		isPassed = boolArr[3];
		isPerfect = boolArr[4];
		imageName = in.readString();
		badgesEarned = new ArrayList<BadgeEarnedBean>();
		// Uses BadgeEarnedBean's class loader so the parcelled badge objects can be recreated.
		in.readList(badgesEarned, BadgeEarnedBean.class.getClassLoader());
	}
}
