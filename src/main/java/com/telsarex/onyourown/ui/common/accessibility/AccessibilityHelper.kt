package com.telsarex.onyourown.ui.common.accessibility

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import com.telsarex.onyourown.R

/**
 * Tells a screen reader what the screen doesn't show in focusable views.
 */
object AccessibilityHelper {
  /**
   * Announces that content is loading when the app's top-level spinner shows.
   */
  @JvmStatic
  fun loadingSpinnerVisibilitySet(
    context: Context,
    visible: Boolean,
  ) {
    val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return
    if (!visible || !manager.isEnabled) {
      return
    }
    val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
    event.text.add(context.getString(R.string.one_moment_loading_content))
    manager.sendAccessibilityEvent(event)
  }
}
