package com.telsarex.onyourown.core.activity

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.student.login.main.LoginMainFragment

/**
 * Puts up KazActivity's first screen, and logs the app's sign-in analytics events.
 */
object KazActivityInterfaceInitializer {
  /**
   * Sets the root fragment into content_main and shows, in its holder, what the app's state calls
   * for: parent mode for a signed-in parent, the student's home for a signed-in student, else the
   * student sign-in's main screen. Every screen on the back stack (the sign-in's, or those above
   * the home at logout) is dropped first, with a new root fragment: popping them would start the
   * screens below again, the home with no student after a logout.
   */
  @JvmStatic
  fun initUserInterface(
    activity: KazActivity,
    isLogout: Boolean,
  ) {
    if (isLogout) {
      AppSettings.getInstance().saveAppSettings()
    }
    val fragmentManager = activity.supportFragmentManager
    val root = fragmentManager.findFragmentById(R.id.content_main)
    if (root !is RootFragment || root.childFragmentManager.backStackEntryCount > 0) {
      fragmentManager.beginTransaction().replace(R.id.content_main, RootFragment()).commitNow()
      activity.viewHolder?.rootFragment = null
    }
    val rootFragmentManager = activity.rootFragmentManager
    val state = AppSettings.getInstance().globalStateBean
    when {
      activity.parentModeStateBean?.getParent() != null -> activity.doMenuClick(R.id.nav_parent_mode_home)
      state.student != null -> {
        // the device's push token, kept in the settings, goes to the server for this student
        KazActivity.capturePushRegistrationTokens()
        activity.doMenuClick(R.id.nav_home)
      }
      else ->
        rootFragmentManager.beginTransaction()
          .replace(R.id.root_fragment_holder, LoginMainFragment.newInstance())
          .commitNow()
    }
    activity.refreshDrawer()
  }

  @JvmStatic
  fun doTeacherLoginFirebaseEvent(
    context: Context,
    loginType: String?,
  ) {
    FirebaseAnalytics.getInstance(context).logEvent("teacher_login", Bundle().apply { putString("login_type", loginType) })
  }

  @JvmStatic
  fun doParentLoginFirebaseEvent(
    context: Context,
    loginLocation: String?,
  ) {
    FirebaseAnalytics.getInstance(context).logEvent("parent_login", Bundle().apply { putString("login_location", loginLocation) })
  }

  @JvmStatic
  fun doMiniIntermediateModeFirebaseEvent(
    context: Context,
    launchId: String?,
  ) {
    FirebaseAnalytics.getInstance(context).logEvent("mini_intermediate_mode", Bundle().apply { putString("launch_id", launchId) })
  }

  @JvmStatic
  fun doBookListSubCollectionFirebaseEvent(
    context: Context,
    assignmentBean: Any?,
    student: StudentBean?,
  ) {
    FirebaseAnalytics.getInstance(context).logEvent(
      "book_list_sub_collection",
      Bundle().apply {
        putString("student_id", student?.studentId)
        putString("assignment", assignmentBean?.toString())
      },
    )
  }
}
