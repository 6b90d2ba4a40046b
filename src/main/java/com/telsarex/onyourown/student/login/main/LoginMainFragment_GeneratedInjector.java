package com.telsarex.onyourown.student.login.main;

/**
 * Declares the entry point for injecting a LoginMainFragment.
 */
public interface LoginMainFragment_GeneratedInjector {
  void injectLoginMainFragment(LoginMainFragment loginMainFragment);
}
