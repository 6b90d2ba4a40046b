/*
 * Holds one completed activity as plain fields with getters and setters, so it can be turned into
 * JSON and back without parsing code of its own. Strings stay null and the numbers stay 0 until a
 * setter fills them.
 */
package com.telsarex.onyourown._legacy.beans;

import java.util.HashMap;

/**
 * An activity completed offline, kept as JSON (Gson) by OfflineBookManager until KazActivity can
 * report it: the ids of the completion request, and for a quiz the answers to post.
 */
public class CompletedActivityBean {
    /**
     * Under Gson's default naming each field name is the key in the stored JSON, so renaming a
     * field would leave entries already stored without that value when read back.
     */
    private String kidsBookNum;
    private String licenseDeliveryId;
    private String assignmentId;
    private String assignmentAddedAt;
    private String applicationArea;
    private long duration;
    private int pagesRead;
    /**
     * Null until setPostDataMap is called; the getter returns the map itself, so changes to it
     * change this bean.
     */
    private HashMap<String, String> postDataMap;

    public String getKidsBookNum() { return kidsBookNum; }
    public void setKidsBookNum(String kidsBookNum) { this.kidsBookNum = kidsBookNum; }
    public String getLicenseDeliveryId() { return licenseDeliveryId; }
    public void setLicenseDeliveryId(String licenseDeliveryId) { this.licenseDeliveryId = licenseDeliveryId; }
    public String getAssignmentId() { return assignmentId; }
    public void setAssignmentId(String assignmentId) { this.assignmentId = assignmentId; }
    public String getAssignmentAddedAt() { return assignmentAddedAt; }
    public void setAssignmentAddedAt(String assignmentAddedAt) { this.assignmentAddedAt = assignmentAddedAt; }
    public String getApplicationArea() { return applicationArea; }
    public void setApplicationArea(String applicationArea) { this.applicationArea = applicationArea; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getPagesRead() { return pagesRead; }
    public void setPagesRead(int pagesRead) { this.pagesRead = pagesRead; }
    public HashMap<String, String> getPostDataMap() { return postDataMap; }
    public void setPostDataMap(HashMap<String, String> postDataMap) { this.postDataMap = postDataMap; }
}
