package com.telsarex.onyourown.core.activity

import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.student.missioncontrol.bottomnav.BottomNavWrapperViewModel

/**
 * Fills KazActivity's navigation drawer from the app's state: who is signed in (header) and which
 * groups of menu activity_drawer apply.
 */
object KazActivityDrawer {
  /**
   * Draws the signed-in student's avatar as the profile picture, once it is loaded.
   */
  @JvmStatic
  fun updateDrawerProfilePic(activity: KazActivity) {
    val student = AppSettings.getInstance().globalStateBean.student
    val viewHolder = activity.viewHolder ?: return
    if (student == null) {
      viewHolder.imageNotLoaded = false
      return
    }
    if (student.avatarPic != null) {
      viewHolder.imageNotLoaded = false
      updateDrawerProfile(activity)
    } else {
      viewHolder.imageNotLoaded = true
      activity.loadAvatarInfoForProfilePic(student)
    }
  }

  /**
   * The header names the parent, the signed-in student with the teacher, or nobody.
   */
  @JvmStatic
  fun updateDrawerProfile(activity: KazActivity) {
    val drawer = activity.navigationDrawerFragment ?: return
    val parent = activity.parentModeStateBean?.getParent()
    val state = AppSettings.getInstance().globalStateBean
    val student = state.student
    val teacher = state.classChart?.teacher
    when {
      parent != null -> drawer.setProfile(parent.emailAddress, "", R.drawable.default_profile_pic_big)
      student != null ->
        drawer.setProfile(
          student.screenName ?: "",
          teacher?.displayName ?: "",
          student.avatarPic ?: R.drawable.default_profile_pic_big,
        )
      else -> drawer.setProfile("", "", R.drawable.default_profile_pic_big)
    }
  }

  /** The product items of group main_navigation (their products as the home's bottom bar names them). */
  private val productItems =
    listOf(R.id.nav_razkids, R.id.nav_science, R.id.nav_vocab, R.id.nav_writing, R.id.nav_espanol, R.id.nav_foundations)

  /**
   * Teacher mode shows its own items and logout; else a parent sees the parent-mode items, a
   * signed-in student the student's items (of the products only hers, as the home's bottom bar
   * lists them) and logout, and nobody the sign-in items; settings are always there.
   */
  @JvmStatic
  fun updateDrawerOptions(activity: KazActivity) {
    val drawer = activity.navigationDrawerFragment ?: return
    val groups = LinkedHashSet<Int>()
    val student = AppSettings.getInstance().globalStateBean.student
    val signedInStudent = student != null
    val root = activity.supportFragmentManager.findFragmentById(R.id.content_main)
    if (root?.childFragmentManager?.findFragmentByTag("teacher_mode_container")?.isAdded == true) {
      drawer.setVisibleGroups(setOf(R.id.teacher_mode_navigation, R.id.logout_navigation))
      return
    }
    when {
      activity.parentModeStateBean?.getParent() != null -> {
        groups.add(R.id.parent_main_navigation)
        groups.add(R.id.logout_navigation)
      }
      signedInStudent -> {
        groups.add(R.id.main_navigation)
        groups.add(R.id.misc_navigation)
        groups.add(R.id.logout_navigation)
      }
      else -> {
        groups.add(R.id.parent_login_navigation)
        groups.add(R.id.misc_navigation)
      }
    }
    groups.add(R.id.settings_navigation)
    val products = BottomNavWrapperViewModel()
    drawer.setVisibleGroups(groups, productItems.filter { student == null || student.getNavIndexFromProduct(products.getProductFromItemId(it)) < 0 }.toSet())
  }
}
