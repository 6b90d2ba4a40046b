package com.telsarex.onyourown.core.activity;

/**
 * Declares the entry point for injecting a KazActivity.
 */
public interface KazActivity_GeneratedInjector {
  void injectKazActivity(KazActivity kazActivity);
}
