/*
 * Reads the status string from a notes-save reply and falls back to an empty string when the
 * status key is absent; getStatusBean rejects anything that is not a JSONObject with
 * OyoException.JsonException.
 */
package com.telsarex.onyourown._legacy.beans;

import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.OyoException;

import org.json.JSONObject;

public class NotesSaveStatusBean implements LazJsonBean {
	public String status;
	
	@Override
	public void populateFromJson(JSONObject json, Object... params) {
		NotesSaveStatusBean tmp = new NotesSaveStatusBean(json);
		this.status = tmp.status;
	}
	
	public static NotesSaveStatusBean getStatusBean(Object j) throws OyoException.JsonException {
		if (!(j instanceof JSONObject))
			throw new OyoException.JsonException("Not a JSONObject", j);

		JSONObject o = (JSONObject) j;
		return new NotesSaveStatusBean(o);
	}
	
	public NotesSaveStatusBean(JSONObject o) {
		status = o.optString("status", "");
	}
}
