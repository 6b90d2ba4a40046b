package com.telsarex.onyourown.ui.common.drawer

/**
 * Told when the user picks an item of the navigation drawer (an id of menu activity_drawer).
 */
fun interface OnNavigationItemSelectedListener {
  fun onNavigationItemSelected(menuItemId: Int): Boolean
}
