/*
 * Holds the drawer's content as immutable data classes. The screen state holds groups of
 * DrawerMenuItem, and each group and item carries its menu id. Changes are made by copying the
 * whole state.
 */
package com.telsarex.onyourown.ui.common.drawer

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * What the navigation drawer shows: the header (mode, service instance, cache flag), the profile
 * of whoever is signed in, and the visible groups of menu items.
 */
data class NavigationDrawerState(
  val drawerMode: String? = null,
  val serviceInstance: String? = null,
  val cacheIsDisable: Boolean = false,
  val profileImage: Any? = null,
  @ColorInt val profileBackgroundColor: Int = Color.WHITE,
  val studentSeatImage: Drawable? = null,
  val studentSeatBackground: Drawable? = null,
  val title: String = "",
  val subTitle: String = "",
  val groups: List<DrawerMenuGroup> = emptyList(),
  val selectedItem: Int? = null,
) {
  /**
   * Counts items across all groups, so two groups of one item each give 2, and no groups give 0.
   */
  val groupItemsCount: Int
    get() = groups.sumOf { it.items.size }
}

/**
 * id is the menu group id the items were read from.
 */
data class DrawerMenuGroup(
  val id: Int,
  val items: List<DrawerMenuItem>,
)

/**
 * id is the menu item id passed to the selection listener, and isEnable carries the menu item's
 * enabled flag.
 */
data class DrawerMenuItem(
  val id: Int,
  val title: String,
  @DrawableRes val icon: Int,
  val isEnable: Boolean = true,
  val isBadgeVisible: Boolean = false,
  val badgeText: String = "",
)

/**
 * Supplies one sample state for previews: two single-item groups, with the first item selected and
 * a badge on the second.
 */
class NavigationDrawerStateProvider : PreviewParameterProvider<NavigationDrawerState> {
  override val values: Sequence<NavigationDrawerState> =
    sequenceOf(
      NavigationDrawerState(
        title = "Pat Example",
        subTitle = "Signed in",
        groups =
          listOf(
            DrawerMenuGroup(1, listOf(DrawerMenuItem(1, "Home", com.telsarex.onyourown.R.drawable.nav_icon_box))),
            DrawerMenuGroup(2, listOf(DrawerMenuItem(2, "Logout", com.telsarex.onyourown.R.drawable.nav_icon_box, isBadgeVisible = true, badgeText = "1"))),
          ),
        selectedItem = 1,
      ),
    )
}
