package com.telsarex.onyourown.ui.student.alertmessage;

/**
 * Declares the entry point for injecting a AlertMessageDialogFragment.
 */
public interface AlertMessageDialogFragment_GeneratedInjector {
  void injectAlertMessageDialogFragment(AlertMessageDialogFragment alertMessageDialogFragment);
}
