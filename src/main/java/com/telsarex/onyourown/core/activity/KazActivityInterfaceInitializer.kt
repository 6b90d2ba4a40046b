package com.telsarex.onyourown.core.activity

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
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
   * student sign-in's main screen. On logout every screen on the back stack is dropped first.
   */
  @JvmStatic
  fun initUserInterface(
    activity: KazActivity,
    isLogout: Boolean,
  ) {
    val fragmentManager = activity.supportFragmentManager
    if (fragmentManager.findFragmentById(R.id.content_main) !is RootFragment) {
      fragmentManager.beginTransaction().replace(R.id.content_main, RootFragment()).commitNow()
      activity.viewHolder?.rootFragment = null
    }
    val rootFragmentManager = activity.rootFragmentManager
    if (isLogout) {
      AppSettings.getInstance().saveAppSettings()
      if (rootFragmentManager.backStackEntryCount > 0) {
        rootFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
      }
    }
    val state = AppSettings.getInstance().globalStateBean
    when {
      activity.parentModeStateBean?.getParent() != null -> activity.doMenuClick(R.id.nav_parent_mode_home)
      state.student != null -> activity.doMenuClick(R.id.nav_home)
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
