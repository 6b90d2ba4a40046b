/*
 * Keeps all of the drawer's content in one Compose state object. Each setter replaces that object
 * with a copy, and the ComposeView recomposes on each change. setVisibleGroups rebuilds the groups
 * by inflating the menu and stores its arguments. onViewCreated can then build the groups if the
 * first call came before the fragment had a context. A tapped item is marked selected before its
 * id is passed on.
 */
package com.telsarex.onyourown.ui.common.drawer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.telsarex.onyourown.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * The navigation drawer: NavigationDrawerScreen over the items of menu activity_drawer. The
 * activity chooses which groups show and who the header names; a tapped item goes to the
 * OnNavigationItemSelectedListener.
 */
@AndroidEntryPoint
class NavigationDrawerFragment : Hilt_NavigationDrawerFragment() {
  private var listener: OnNavigationItemSelectedListener? = null
  /**
   * Because state is Compose state, each reassignment recomposes NavigationDrawerScreen.
   */
  private var state by mutableStateOf(NavigationDrawerState())
  private var visibleGroups: Set<Int> = emptySet()
  private var hiddenItems: Set<Int> = emptySet()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View =
    ComposeView(requireContext()).apply {
      // Ties the composition's disposal to the destruction of the fragment's view lifecycle.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent {
        // The tapped item is highlighted before the listener runs, and the listener's Boolean
        // result is not used.
        NavigationDrawerScreen(state) { item ->
          state = state.copy(selectedItem = item.id)
          listener?.onNavigationItemSelected(item.id)
        }
      }
    }

  fun setOnNavigationItemSelectedListener(listener: OnNavigationItemSelectedListener?) {
    this.listener = listener
  }

  fun setDrawerModeText(text: String?) {
    state = state.copy(drawerMode = text)
  }

  fun setServiceInstanceText(text: String?) {
    state = state.copy(serviceInstance = text)
  }

  fun setCacheIsDisable(cacheIsDisable: Boolean) {
    state = state.copy(cacheIsDisable = cacheIsDisable)
  }

  fun setSelectedItem(menuItemId: Int) {
    state = state.copy(selectedItem = menuItemId)
  }

  fun setProfile(
    title: String,
    subTitle: String,
    profileImage: Any?,
  ) {
    state = state.copy(title = title, subTitle = subTitle, profileImage = profileImage)
  }

  /**
   * Shows the items of these groups of menu activity_drawer (group ids), in the menu's order,
   * less the hidden items (item ids).
   */
  fun setVisibleGroups(groupIds: Set<Int>, hiddenItemIds: Set<Int> = emptySet()) {
    visibleGroups = groupIds
    hiddenItems = hiddenItemIds
    // Without a context, the arguments are only stored, and onViewCreated applies them later.
    val context = context ?: return
    val menu = MenuBuilder(context)
    MenuInflater(context).inflate(R.menu.activity_drawer, menu)
    // LinkedHashMap keeps groups in the order in which their first item appears in the menu.
    val groups = LinkedHashMap<Int, MutableList<DrawerMenuItem>>()
    for (i in 0 until menu.size()) {
      val item = menu.getItem(i)
      // For example, groups {A} with item 5 of A hidden lists every visible item of A except 5. A
      // group left with no qualifying item gets no entry.
      if (item.groupId in groupIds && item.isVisible && item.itemId !in hiddenItemIds) {
        groups.getOrPut(item.groupId) { mutableListOf() }
          .add(DrawerMenuItem(item.itemId, item.title.toString(), R.drawable.nav_icon_box, item.isEnabled))
      }
    }
    // The groups are replaced wholesale, and selectedItem is kept even if that item is no longer
    // listed.
    state = state.copy(groups = groups.map { (id, items) -> DrawerMenuGroup(id, items) })
  }

  /**
   * The ids of the items the drawer lists now.
   */
  val visibleItemIds: List<Int>
    get() = state.groups.flatMap { group -> group.items.map { it.id } }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // This runs only when groups were requested but none were built, either because
    // setVisibleGroups ran before a context existed or because it matched nothing. Otherwise the
    // built list stands.
    if (visibleGroups.isNotEmpty() && state.groups.isEmpty()) {
      setVisibleGroups(visibleGroups, hiddenItems)
    }
  }
}
