package com.telsarex.onyourown;

/**
 * Base for the app's checked exceptions; each carries a title and an optional raw data string.
 */
public class OyoException extends Exception {
	// truncates the raw data to at most 200 characters; returns null when nothing is left
	static String makeRawData(Object o) {
		// A null argument throws here, and surrounding whitespace is dropped before the
		// 200-character cut.
		String str = o.toString().trim();

		if (str.length() > 0) {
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
}
