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
  companion object {
    @JvmStatic
    val appContext: Context
      get() = LazApplication.getAppContext()

    @JvmStatic
    val appResources: Resources
      get() = LazApplication.getAppResources()
  }
}
