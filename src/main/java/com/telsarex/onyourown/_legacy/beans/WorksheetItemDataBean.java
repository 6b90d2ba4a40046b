package com.telsarex.onyourown._legacy.beans;

import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward;

/**
 * The answer to one of the worksheet page's requests: which request it was, the raw JSON handed
 * back to the page's script, and, for a finished worksheet, the reward it earned.
 */
public class WorksheetItemDataBean {
    public String request;
    public String rawData;
    public ActivityReward activityReward;
}
