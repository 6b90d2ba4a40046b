package com.telsarex.onyourown.student.login.classchart;

/**
 * Declares the entry point for injecting a LoginClassChartFragment.
 */
public interface LoginClassChartFragment_GeneratedInjector {
  void injectLoginClassChartFragment(LoginClassChartFragment loginClassChartFragment);
}
