/*
 * Receives a row's index and the requested new incentive state when that row's switch is tapped.
 */
package com.telsarex.onyourown.teacher.studentinfo.studentincentives;

import com.telsarex.onyourown.teacher.classchart.beans.UpdateGuiConfigBean;

public interface StudentIncentivesCallbackInterface {

    public abstract void onStudentIncentiveUpdate(int position, UpdateGuiConfigBean incentive);

}
