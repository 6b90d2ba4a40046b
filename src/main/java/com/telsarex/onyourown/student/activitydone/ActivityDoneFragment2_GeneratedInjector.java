/*
 * Declares one method through which Dagger injects ActivityDoneFragment2.
 */
package com.telsarex.onyourown.student.activitydone;

public interface ActivityDoneFragment2_GeneratedInjector {
  void injectActivityDoneFragment2(ActivityDoneFragment2 activityDoneFragment2);
}
