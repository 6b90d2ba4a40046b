/*
 * Holds a level's numeric id, its name and two colour strings, and lets them travel inside an
 * Android Parcel. The Parcel constructor reads the fields back in the same order that
 * writeToParcel writes them, so the two must change together.
 */
package com.telsarex.onyourown.teacher;

import android.os.Parcel;
import android.os.Parcelable;

public class LevelIconBean implements Parcelable {
	public int id;
	public String levelName;
	public String colorBg;
	public String colorBorder;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is one int followed by three strings, and it must match the private Parcel
		// constructor exactly or values land in the wrong fields.
		dest.writeInt(id);
		dest.writeString(levelName);
		dest.writeString(colorBg);
		dest.writeString(colorBorder);
	}

	public static final Creator<LevelIconBean> CREATOR = new Creator<LevelIconBean>() {
		@Override
		public LevelIconBean createFromParcel(Parcel in) {
			return new LevelIconBean(in);
		}

		@Override
		public LevelIconBean[] newArray(int size) {
			return new LevelIconBean[size];
		}
	};

	private LevelIconBean(Parcel in) {
		id = in.readInt();
		levelName = in.readString();
		colorBg = in.readString();
		colorBorder = in.readString();
	}

	public LevelIconBean(int levelId, String levelName, String colorBg, String colorBorder) {
		this.id = levelId;
		this.levelName = levelName;
		this.colorBg = colorBg;
		this.colorBorder = colorBorder;
	}

	public LevelIconBean(String levelId, String levelName, String colorBg, String colorBorder) {
		// The id arrives as text and is parsed, so "12" becomes 12; a null or non-numeric id makes
		// Integer.parseInt throw NumberFormatException.
		this.id = Integer.parseInt(levelId);
		this.levelName = levelName;
		this.colorBg = colorBg;
		this.colorBorder = colorBorder;
	}
}
