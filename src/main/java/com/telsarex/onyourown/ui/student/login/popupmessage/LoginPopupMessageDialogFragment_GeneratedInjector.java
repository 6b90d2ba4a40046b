package com.telsarex.onyourown.ui.student.login.popupmessage;

/**
 * Declares the entry point for injecting a LoginPopupMessageDialogFragment.
 */
public interface LoginPopupMessageDialogFragment_GeneratedInjector {
  void injectLoginPopupMessageDialogFragment(LoginPopupMessageDialogFragment loginPopupMessageDialogFragment);
}
