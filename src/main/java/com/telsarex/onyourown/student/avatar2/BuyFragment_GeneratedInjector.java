package com.telsarex.onyourown.student.avatar2;

/**
 * Declares the entry point for injecting a BuyFragment.
 */
public interface BuyFragment_GeneratedInjector {
  void injectBuyFragment(BuyFragment buyFragment);
}
