/*
 * Defines a checked exception that carries a title and a short piece of raw data. Nested
 * subclasses separate canceled, I/O, JSON and maintenance failures so callers can catch them
 * apart. makeRawData prepares the raw data for one JSON constructor.
 */
package com.telsarex.onyourown._legacy.framework;

import org.json.JSONException;

public class OyoException extends Exception {
	// truncates the raw data to at most 200 characters; returns null when nothing is left
	static String makeRawData(Object o) {
		String str = o.toString().trim();

		if (str.length() > 0) {
			// A 250-character string keeps its first 200 characters; a whitespace-only one trims
			// to empty and yields null.
			String rawData = str.substring(0, Math.min(str.length(), 200));
			if (!OyoUtils.empty(rawData))
				return rawData;
		}

		return null;
	}

	protected String mTitle;
	protected String mRawData;

	public OyoException(String title, String rawData) {
		super();

		mTitle = title;
		mRawData = rawData;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getRawData() {
		return mRawData;
	}

	public static class CanceledException extends OyoException {
		public CanceledException() {
			// Canceled and maintenance failures carry meaning only through their type; the title
			// and raw data are empty strings.
			super("", "");
		}
	}

	public static class IoException extends OyoException {
		public IoException(String title, String rawData) {
			super(title, rawData);
		}
	}

	public static class JsonException extends OyoException {
		/**
		 * Only the three-argument constructor can set this; the other constructors leave it false.
		 */
		public boolean mFromErrorTag = false;

		public JsonException(String title, String rawData, boolean fromErrorTag) {
			super(title, rawData);
			mFromErrorTag = fromErrorTag;
		}

		public JsonException(JSONException e) {
			super("Json Exception", e.toString());
		}

		public JsonException(String title, Object obj) {
			super(title, OyoException.makeRawData(obj));
		}
	}

	public static class MaintenanceException extends OyoException {
		public MaintenanceException() {
			super("", "");
		}
	}
}
