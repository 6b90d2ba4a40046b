package com.telsarex.onyourown.core.application

import android.content.Context
import android.content.res.Resources
import com.telsarex.lazlibrary.application.LazApplication
import dagger.hilt.android.HiltAndroidApp

/**
 * The app's Application: the library's LazApplication, made a Hilt application through
 * Hilt_KazApplication, whose component is DaggerKazApplication_HiltComponents_SingletonC.
 */
@HiltAndroidApp
class KazApplication : Hilt_KazApplication() {
  /** Kotlin callers read both forms; Java ones reach LazApplication's statics through this class. */
  companion object {
    val appContext: Context
      @JvmName("appContextValue") get() = LazApplication.getAppContext()

    val appResources: Resources
      @JvmName("appResourcesValue") get() = LazApplication.getAppResources()

    fun getAppContext(): Context = LazApplication.getAppContext()

    fun getAppResources(): Resources = LazApplication.getAppResources()
  }
}
