/*
 * Supplies the view model's fully qualified class name as a string key.
 */
package com.telsarex.onyourown.ui.student.recorder.assessmentrecorder;

public final class AssessmentRecorderViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "com.telsarex.onyourown.ui.student.recorder.assessmentrecorder.AssessmentRecorderViewModel";
  }
}
