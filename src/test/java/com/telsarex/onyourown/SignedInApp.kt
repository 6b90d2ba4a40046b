package com.telsarex.onyourown

import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.activity.KazActivityInterfaceInitializer
import com.telsarex.onyourown.core.beans.ClassChartBean
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.setting.AppSettings
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.core.view.allViews
import androidx.core.view.children
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import server.StubServer

/**
 * The app started as AppStart starts it, with Ava (msrivera's class, password "cat") signed in through
 * the sign-in's own requests, the way the sign-in screens end: the student goes into the global state
 * and the activity puts up her home. Another teacher's student can be given.
 */
class SignedInApp(teacher: String = "msrivera", studentId: String = "2001", password: String = "cat") {
  val server: StubServer = StubServer.start(0)
  val activity: KazActivity = AppStart.launch(server.port()) as KazActivity
  val student: StudentBean

  init {
    val (chart, signedIn) = signInRequests(teacher, studentId, password)
    student = signedIn
    if (studentId == "2001") student.screenName = "Ava"
    AppSettings.getInstance().globalStateBean.classChart = chart
    AppSettings.getInstance().globalStateBean.student = student
    KazActivityInterfaceInitializer.initUserInterface(activity, false)
    ShadowLooper.idleMainLooper()
  }

  /** The screen in root_fragment_holder. */
  fun shownScreen() = activity.rootFragmentManager.findFragmentById(R.id.root_fragment_holder)

  /** [root] and the views under it, leaving out each view that is not VISIBLE and all it holds. */
  fun visibleViews(root: View = activity.window.decorView): Sequence<View> = sequence {
    if (root.visibility == View.VISIBLE) {
      yield(root)
      if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(visibleViews(root.getChildAt(i)))
    }
  }

  /** Taps the app bar's navigation button: the drawer's icon, or the arrow that acts as Back. */
  fun tapAppBarNavigation() = tap(activity.findViewById<Toolbar>(R.id.toolbar).children.first { it is ImageButton })

  /** Lets the app settle, stops the server and signs Ava out of the global state, which outlives the test. */
  fun stop() {
    settle()
    AppSettings.getInstance().globalStateBean.student = null
    AppSettings.getInstance().globalStateBean.classChart = null
    server.stop()
  }
}

/**
 * The sign-in's own requests on the app's session (those of LoginClassChartTaskLoader,
 * LoginStudentTaskLoader and LoginStudentWithPassTaskLoader): the class chart and the student signed in.
 */
fun signInRequests(teacher: String = "msrivera", studentId: String = "2001", password: String = "cat"): Pair<ClassChartBean, StudentBean> {
  val chart = JsonRequester.makeJsonRequest(null, R.string.url_class_chart, ClassChartBean::class.java, tokens = JsonRequester.createTokensArray(teacher, ""))
  JsonRequester.makeJsonRequest(null, R.string.url_student_login, StudentBean::class.java, tokens = JsonRequester.createTokensArray(studentId))
  return chart to JsonRequester.makeJsonRequest(null, R.string.url_student_login_with_password, StudentBean::class.java, tokens = JsonRequester.createTokensArray(password))
}

/**
 * Runs the main looper, 50 ms of its clock at a time, until [what] gives a value (the tests' one wait).
 * A message run lets the looper's idle handlers run after it (drawer items run from one), as a real
 * looper runs them when it waits.
 */
fun <T> waitFor(what: () -> T?): T {
  for (i in 0 until 1000) {
    Handler(Looper.getMainLooper()).post {}
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    what()?.let { return it }
    Thread.sleep(10)
  }
  throw AssertionError("never showed")
}

/**
 * Runs the main looper until the app's background loads have stopped posting to it for 200 ms: one
 * still in flight when a test ends would have its answer, or its failure once the server stops, run
 * in the next test's setup, before that test's application is there.
 */
fun settle() {
  var quiet = 0
  for (i in 0 until 300) {
    if (shadowOf(Looper.getMainLooper()).isIdle) {
      quiet++
    } else {
      quiet = 0
      ShadowLooper.idleMainLooper()
    }
    if (quiet == 20) return
    Thread.sleep(10)
  }
}

/** [waitFor] until [condition] holds. */
fun waitUntil(condition: () -> Boolean) {
  waitFor { condition().takeIf { it } }
}

/** This node and all below it. */
fun SemanticsNode.andBelow(): List<SemanticsNode> = listOf(this) + children.flatMap { it.andBelow() }

/** The Compose semantics nodes under [view]. */
fun composeNodes(view: View): List<SemanticsNode> = when (view) {
  is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode.andBelow()
  is ViewGroup -> view.children.flatMap { composeNodes(it) }.toList()
  else -> emptyList()
}

/**
 * Taps the middle of [view] where its window shows it, as a finger does: the touch goes to whatever
 * lies on top there, so a view outside the screen, of no size or under another view is not reached.
 */
fun tap(view: View) {
  val rect = rectInWindow(view)
  for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
    view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, rect.exactCenterX(), rect.exactCenterY(), 0))
  }
  shadowOf(Looper.getMainLooper()).idle()
}

/** Whether [a] and [b] both have a size and lie apart in their window, neither drawn over the other. */
fun apart(a: View, b: View): Boolean {
  val (ra, rb) = listOf(a, b).map(::rectInWindow)
  return !ra.isEmpty && !rb.isEmpty && !Rect.intersects(ra, rb)
}

/** Where [view] lies in its window. */
fun rectInWindow(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

/** Whether [view] or a view under it is a TextView that shows [text]. */
fun shows(text: String, view: View) = view.allViews.any { (it as? TextView)?.text?.toString() == text }
