package com.telsarex.onyourown.core.application;

/**
 * Declares the entry point for injecting a KazApplication.
 */
public interface KazApplication_GeneratedInjector {
  void injectKazApplication(KazApplication kazApplication);
}
