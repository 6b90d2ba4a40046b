package com.telsarex.onyourown;

import org.json.JSONException;

public class OyoException$JsonException extends OyoException {
	/**
	 * Only the three-argument constructor sets this; the other two constructors leave it false.
	 */
	public boolean mFromErrorTag = false;

	public OyoException$JsonException(String title, String rawData, boolean fromErrorTag) {
		super(title, rawData);
		mFromErrorTag = fromErrorTag;
	}

	public OyoException$JsonException(JSONException e) {
		super("Json Exception", e.toString());
	}

	public OyoException$JsonException(String title, Object obj) {
		// A null obj throws inside makeRawData before the base constructor runs.
		super(title, OyoException.makeRawData(obj));
	}
}
