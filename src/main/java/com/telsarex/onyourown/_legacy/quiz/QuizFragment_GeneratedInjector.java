package com.telsarex.onyourown._legacy.quiz;

/**
 * Declares the entry point for injecting a QuizFragment.
 */
public interface QuizFragment_GeneratedInjector {
  void injectQuizFragment(QuizFragment quizFragment);
}
