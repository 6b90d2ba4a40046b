package com.telsarex.onyourown.student.login.samples;

/**
 * Declares the entry point for injecting a LoginSamplesFragment.
 */
public interface LoginSamplesFragment_GeneratedInjector {
  void injectLoginSamplesFragment(LoginSamplesFragment loginSamplesFragment);
}
