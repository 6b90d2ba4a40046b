/*
 * Reads two star counts from a server JSON object. getStatusBean rejects any value that is not a
 * JSONObject, and the constructor falls back to 0 for a missing count, so it never throws once
 * given an object.
 */
package com.telsarex.onyourown.beans;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;

import org.json.JSONObject;

public class ReadListenResultsBean {
	public int starsEarned;
	
	public int assignmentCompletionStars;

	public static ReadListenResultsBean getStatusBean (Object obj) throws JsonException {
		if (!(obj instanceof JSONObject)) {
			throw new JsonException("Not a JSONObject", obj);
		}
		return new ReadListenResultsBean((JSONObject)obj);
	}

	/**
	 * Constructor used to make creating instances from server JSON easier.
	 * 
	 * @param jsonReadListenResults
	 */
	public ReadListenResultsBean (
			JSONObject jsonReadListenResults) {
		this.starsEarned = jsonReadListenResults.optInt("stars_earned", 0);
		this.assignmentCompletionStars = jsonReadListenResults.optInt("assignment_completion_stars", 0);
	}
}
