package com.telsarex.onyourown._legacy.worksheet;

/**
 * Declares the entry point for injecting a WorksheetItemWrapperFragment.
 */
public interface WorksheetItemWrapperFragment_GeneratedInjector {
  void injectWorksheetItemWrapperFragment(WorksheetItemWrapperFragment worksheetItemWrapperFragment);
}
