package com.telsarex.onyourown.core.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.loader.app.LoaderManager
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.rocket.RocketFragment
import com.telsarex.onyourown.core.preference.SettingsFragment
import com.telsarex.onyourown.parent.ParentModeUtils
import com.telsarex.onyourown.student.avatar2.Avatar2Fragment
import com.telsarex.onyourown.student.donation.DonationBean
import com.telsarex.onyourown.student.donation.DonationFragment
import com.telsarex.onyourown.student.donation.DonationTaskLoader
import com.telsarex.onyourown.student.login.samples.LoginSamplesFragment
import com.telsarex.onyourown.student.messages.MessagesFragment
import com.telsarex.onyourown.student.missioncontrol.bottomnav.BottomNavWrapperFragment
import com.telsarex.onyourown.student.missioncontrol.studentdashboard.StudentDashboardFragment
import com.telsarex.onyourown.student.statsbar.StatsBarContainerFragment
import com.telsarex.onyourown.teacher.TeacherLoginHostFragment

/**
 * What each item of the navigation drawer (menu activity_drawer) opens. Items whose screens are
 * not part of the program answer false.
 */
object KazActivityMenuHandler {
  // DonationTaskLoader holds its listener weakly: the pending one is kept here
  private var donationListener: DonationTaskLoader.DonationTaskListenerInterface? = null

  @JvmStatic
  fun handleMenuItemSelected(
    activity: KazActivity,
    menuItemId: Int,
  ): Boolean {
    // in teacher mode the teacher's screen handles its own items
    if (TeacherLoginHostFragment.launchMenuOption(activity, menuItemId) || ParentModeUtils.launchMenuOption(activity, menuItemId)) {
      return true
    }
    return when (menuItemId) {
      R.id.nav_logout, R.id.nav_login -> {
        activity.logout()
        true
      }
      R.id.nav_home -> show(activity, StatsBarContainerFragment.newInstance(), false)
      R.id.nav_dashboard -> show(activity, StudentDashboardFragment.newInstance(), true)
      R.id.nav_settings -> show(activity, SettingsFragment(), true)
      R.id.nav_avatar -> show(activity, Avatar2Fragment.newInstance(), true)
      R.id.nav_samples -> show(activity, LoginSamplesFragment.newInstance(), true)
      R.id.nav_messages -> show(activity, MessagesFragment.newInstance(null, 0), true)
      R.id.nav_rocket -> show(activity, RocketFragment.newInstance(), true)
      R.id.nav_donation -> {
        loadDonation(activity)
        true
      }
      R.id.nav_razkids, R.id.nav_science, R.id.nav_vocab, R.id.nav_writing, R.id.nav_espanol, R.id.nav_foundations -> {
        // a product of the home's bottom navigation: the home, brought back from under the screens above it, selects it
        activity.rootFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val home = activity.rootFragmentManager.findFragmentById(R.id.root_fragment_holder) as? StatsBarContainerFragment
        val bottomNav = home?.childFragmentManager?.findFragmentById(R.id.root_holder_under) as? BottomNavWrapperFragment
        bottomNav?.drawerMenuOptionSelected(menuItemId)
        bottomNav != null
      }
      R.id.nav_none -> true
      else -> false
    }
  }

  /** Puts the screen into root_fragment_holder, on the back stack where back should return. */
  private fun show(
    activity: KazActivity,
    fragment: Fragment,
    addToBackStack: Boolean,
  ): Boolean {
    val transaction = activity.rootFragmentManager.beginTransaction().replace(R.id.root_fragment_holder, fragment)
    if (addToBackStack) {
      transaction.addToBackStack(null)
    }
    transaction.commit()
    return true
  }

  /** The donation screen opens with its content, fetched first (DonationTaskLoader). */
  private fun loadDonation(activity: KazActivity) {
    val listener =
      object : DonationTaskLoader.DonationTaskListenerInterface {
        override fun onDonationLoaded(
          donationBean: DonationBean?,
          e: Exception?,
        ) {
          donationListener = null
          if (donationBean != null) {
            show(activity, DonationFragment.newInstance(donationBean), true)
          }
        }
      }
    donationListener = listener
    val task = DonationTaskLoader(listener)
    TaskRunner.execute(R.integer.task_donation, 0, activity.supportFragmentManager, LoaderManager.getInstance(activity), task, task, true, null)
  }
}
