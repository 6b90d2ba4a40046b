package com.telsarex.onyourown.student.avatar2;

/**
 * Declares the entry point for injecting a Avatar2Fragment.
 */
public interface Avatar2Fragment_GeneratedInjector {
  void injectAvatar2Fragment(Avatar2Fragment avatar2Fragment);
}
