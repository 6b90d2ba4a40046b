package com.telsarex.onyourown.core.testrunner

/**
 * Tells code that needs the running app's state (settings, the signed-in student) whether it runs
 * inside a plain unit test instead, where no Application was started.
 */
object TestRunner {
  @JvmStatic
  fun isTest(): Boolean =
    try {
      Class.forName("org.junit.Test")
      com.telsarex.lazlibrary.application.LazApplication.getAppContext() == null
    } catch (e: ClassNotFoundException) {
      false
    }
}
