package com.telsarex.onyourown.student.readinglevelplacement;

/**
 * Declares the entry point for injecting a ReadingLevelPlacementWrapperFragment.
 */
public interface ReadingLevelPlacementWrapperFragment_GeneratedInjector {
  void injectReadingLevelPlacementWrapperFragment(ReadingLevelPlacementWrapperFragment readingLevelPlacementWrapperFragment);
}
