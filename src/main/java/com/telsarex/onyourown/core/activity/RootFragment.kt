package com.telsarex.onyourown.core.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.onyourown.R
import com.telsarex.onyourown.ui.common.drawer.OnNavigationItemSelectedListener

/**
 * The fragment in content_main: every screen of the app goes into its root_fragment_holder, on its
 * child fragment manager (KazActivity.rootFragmentManager); the offline screen lies over it.
 */
class RootFragment : LazBaseFragment() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // the drawer's items follow the screens: teacher mode comes and goes on this back stack
    childFragmentManager.addOnBackStackChangedListener { (activity as? KazActivity)?.refreshDrawer() }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = inflater.inflate(R.layout.activity_root_fragment, container, false)

  /** Opens the avatar screen, as the drawer's avatar item does. */
  fun loadAvatar() {
    navigateTo(R.id.nav_avatar)
  }

  /** Opens the rocket screen, as the drawer's rocket item does. */
  fun loadRocket() {
    navigateTo(R.id.nav_rocket)
  }

  /** Opens the donation screen, as the drawer's donation item does. */
  fun loadDonation() {
    navigateTo(R.id.nav_donation)
  }

  private fun navigateTo(menuItemId: Int) {
    (activity as? OnNavigationItemSelectedListener)?.onNavigationItemSelected(menuItemId)
  }
}
