package com.telsarex.onyourown.student.science

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A book's interactive science lesson (book 602 of the stand-in): its page loads, reports the
 * lesson done through the LazAndroidConnector bridge, and the completion screen shows with the
 * lesson's stars paid.
 */
@RunWith(RobolectricTestRunner::class)
class InteractiveLessonTest {
  private val app = SignedInApp()

  @After
  fun stop() = app.stop()

  private fun webView(view: View): WebView? = when (view) {
    is WebView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
    else -> null
  }

  @Test
  fun lessonCompletesToItsCompletionScreen() {
    val lesson = BookActivities.open(app, "602", "interactive_lesson", "F") as StudentInteractiveScienceFragment
    val page = webView(lesson.requireView())!!
    assertTrue(page.url!!.endsWith("/content/lessons/602/index.html"))
    // what the page does at its end
    val connector = shadowOf(page).getJavascriptInterface(WebActivityConnector.JS_NAME) as WebActivityConnector
    connector.recordActivityComplete("score=4&total=4")
    waitUntil { lesson.childFragmentManager.findFragmentByTag("interactiveLessonComplete") != null }
    assertEquals(123, app.student.availableStars)
    // the screen settles (its layout listener asks for no more layouts) and its buttons show
    val complete = lesson.childFragmentManager.findFragmentByTag("interactiveLessonComplete")!!.requireView()
    val looper = shadowOf(Looper.getMainLooper())
    repeat(100) { if (!looper.isIdle) looper.runOneTask() }
    assertFalse(complete.isLayoutRequested)
    for (id in intArrayOf(R.id.home, R.id.restart, R.id.next)) {
      val button = complete.findViewById<View>(id)
      assertTrue(button.isShown && button.width > 0 && button.height > 0)
    }
  }
}
