/*
 * Reads a single status flag from a server JSON object. getStatusBean rejects any non-JSONObject
 * value with JsonException, and the constructor reads status through OyoUtils.optBoolean rather
 * than a throwing getter.
 */
package com.telsarex.onyourown.beans;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import org.json.JSONObject;

public class StatusBean {
	public boolean status;

	public static StatusBean getStatusBean (Object obj) throws JsonException {
		if (!(obj instanceof JSONObject)) {
			throw new JsonException("Not a JSONObject", obj);
		}
		return new StatusBean((JSONObject)obj);
	}

	/**
	 * Constructor used to make creating StatusBeans from server JSON easier.
	 * 
	 * @param jsonStatus
	 */
	public StatusBean (
			JSONObject jsonStatus) {
		this.status = OyoUtils.optBoolean(jsonStatus, "status");
	}
}
