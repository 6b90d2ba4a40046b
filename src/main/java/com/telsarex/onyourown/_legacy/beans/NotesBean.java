/*
 * Wraps the note text of a book, read from the book_note_text key of a JSON object and carried as
 * a Parcel that holds that one string.
 */
package com.telsarex.onyourown._legacy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import org.json.JSONObject;

public class NotesBean implements Parcelable, LazJsonBean {
	
	public String noteText;
	
	@Override
	public void populateFromJson(JSONObject json, Object... params) throws LazException.LazJsonException {
		// Parses through the JSON constructor and copies its only field into this instance.
		NotesBean tmp = new NotesBean(json);
		this.noteText = tmp.noteText;
	}
	
	public static NotesBean getNotesBean(Object j) throws OyoException.JsonException {
		if (!(j instanceof JSONObject))
			throw new OyoException.JsonException("Not a JSONObject", j);

		JSONObject o = (JSONObject) j;
		
		NotesBean b = null;
		
		// Any failure while building is reported through OyoUtils.trackError, and the method then
		// returns null instead of throwing; a non-JSONObject argument still throws.
		try {
			b = new NotesBean(o);
		} catch (Exception e) {
			OyoUtils.trackError("problem with notes data");
		}
		return b;
	}
	
	public NotesBean(JSONObject o) {
		// A missing key yields an empty string, not null.
		noteText = o.optString("book_note_text", "");
	}
	
	public static final Parcelable.Creator<NotesBean> CREATOR = new Parcelable.Creator<NotesBean>() {
		public NotesBean createFromParcel(Parcel in) {
			return new NotesBean(in);
		}

		public NotesBean[] newArray(int size) {
			return new NotesBean[size];
		}
	};

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.noteText);
	}
	
	public NotesBean(Parcel in) {
		this.noteText = in.readString();
	}

	public NotesBean() {
	}

	public int describeContents() {
		return 0;
	}

}
