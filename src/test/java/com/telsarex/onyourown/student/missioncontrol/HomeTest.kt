package com.telsarex.onyourown.student.missioncontrol

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telsarex.onyourown.SignedInApp
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
  fun dump(view: View, depth: Int = 0) {
    if (view.visibility != View.VISIBLE) return
    val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
    val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
    if (id != null || text != null) println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
    if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
  }

  @Test fun homeShows() {
    val app = SignedInApp()
    try {
      for (i in 0 until 200) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
      dump(app.activity.window.decorView)
      assertNotNull(app.shownScreen())
    } finally { app.stop() }
  }
}
