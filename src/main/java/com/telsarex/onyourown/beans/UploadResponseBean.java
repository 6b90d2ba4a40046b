/*
 * Parses the server's reply to a recording upload into plain fields. getUploadResponseBean rejects
 * any value that is not a JSONObject. The constructor reads every key with a fallback, so a
 * partial reply gives nulls, a star count of 0 and the optBoolean result for isPartial instead of
 * an exception. The keys here are camelCase, unlike the snake_case keys the other beans read.
 */
package com.telsarex.onyourown.beans;

import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import org.json.JSONObject;

public class UploadResponseBean {
	public static UploadResponseBean getUploadResponseBean (Object obj) throws JsonException {
		if (!(obj instanceof JSONObject)) {
			throw new JsonException("Not a JSONObject", obj);
		}
		return new UploadResponseBean((JSONObject)obj);
	}
	
	public String recordingId;
	public String studentId;
	public String teacherId;
	public String resourceId;
	public boolean  isPartial;
	public String  shardId;
	public String  fileName;
	public int starsEarned;
	
	/**
	 * Constructor used to make creating instances from server JSON easier.
	 * 
	 * @param jsonResponse
	 */
	public UploadResponseBean (
			JSONObject jsonResponse) {
		this.recordingId = jsonResponse.optString("recordingId", null);
		this.studentId = jsonResponse.optString("studentId", null);
		this.teacherId = jsonResponse.optString("teacherId", null);
		this.resourceId = jsonResponse.optString("resourceId", null);
		
		this.isPartial = OyoUtils.optBoolean(jsonResponse, "isPartial");
		this.shardId = jsonResponse.optString("shardId", null);
		this.fileName = jsonResponse.optString("fileName", null);
		this.starsEarned = jsonResponse.optInt("starsEarned", 0);
	}
	
	/**
	 * Builds a one-line, comma-separated view of all fields, where a null field shows as the text
	 * null, for example recordingId:null, studentId:null.
	 */
	@Override
	public String toString() {
		String out = "";
		out += "recordingId:" + recordingId;
		out += ", studentId:" + studentId;
		out += ", teacherId:" + teacherId;
		out += ", resourceId:" + resourceId;
		out += ", isPartial:" + isPartial;
		out += ", shardId:" + shardId;
		out += ", fileName:" + fileName;
		out += ", starsEarned:" + starsEarned;
		return out;
	}
}
