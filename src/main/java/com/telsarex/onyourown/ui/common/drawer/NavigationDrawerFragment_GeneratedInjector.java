package com.telsarex.onyourown.ui.common.drawer;

/**
 * Declares the entry point for injecting a NavigationDrawerFragment.
 */
public interface NavigationDrawerFragment_GeneratedInjector {
  void injectNavigationDrawerFragment(NavigationDrawerFragment navigationDrawerFragment);
}
