package com.telsarex.onyourown.ui.student.login.classchart;

/**
 * Declares the entry point for injecting a ClassChartLoginFragment.
 */
public interface ClassChartLoginFragment_GeneratedInjector {
  void injectClassChartLoginFragment(ClassChartLoginFragment classChartLoginFragment);
}
