package com.telsarex.onyourown.teacher

import android.content.DialogInterface
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.telsarex.lazlibrary.net.HttpRequester
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.onyourown.R
import com.telsarex.onyourown.apart
import com.telsarex.onyourown.rectInWindow
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.student.login.SignInScreens
import com.telsarex.onyourown.student.login.classchart.LoginClassChartFragment
import com.telsarex.onyourown.student.login.classroomselection.LoginClassroomSelectionFragment
import com.telsarex.onyourown.tap
import com.telsarex.onyourown.teacher.classchart.addstudent.StudentCreationFragment
import com.telsarex.onyourown.teacher.classchart.addstudent.StudentLookupFragment
import com.telsarex.onyourown.teacher.classchart.addstudent.StudentLookupPasswordFragment
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordWrapperFragment
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentFragment
import com.telsarex.onyourown.teacher.runningrecord.passageselection.RunningRecordPassageSelectionFragment
import com.telsarex.onyourown.teacher.runningrecord.quiz.RunningRecordQuizFragment
import com.telsarex.onyourown.teacher.runningrecord.results.RunningRecordResultsFragment
import com.telsarex.onyourown.teacher.runningrecord.rubric.RunningRecordRubricFragment
import com.telsarex.onyourown.teacher.studentinfo.StudentInfoFragment
import com.telsarex.onyourown.teacher.studentinfo.changepassword.ChangePasswordFragment
import com.telsarex.onyourown.teacher.studentinfo.runningrecords.CompletedAssessmentsFragment
import com.telsarex.onyourown.teacher.studentinfo.sendmessage.SendTeacherMessageFragment
import com.telsarex.onyourown.teacher.studentinfo.studentportal.StudentPortalFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileInputStream
import java.net.CookieManager
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.security.KeyStore
import java.time.Duration
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/** A teacher-mode request on the app's session, its answer as JSON. */
internal fun teacherModeRequest(action: String, fields: Map<String, String> = emptyMap()) = JSONObject(HttpRequester.doRequestStringNew(null, null,
  "/main/TeacherMobileRequestService/action/$action", true, false, HashMap(), HashMap(fields), null, null))

/**
 * Teacher mode as the README starts it: a teacher's class chart, its menu item Teacher Mode, the
 * teacher's password, then the class chart's students (stand-in server, seed stubs/server/data).
 */
@RunWith(RobolectricTestRunner::class)
class TeacherClassChartJobsTest {
  private val app = SignInScreens()

  @After
  fun stop() = app.stop()

  private fun mode(): TeacherModeFragment? = app.activity.supportFragmentManager.findFragmentById(R.id.content_main)
    ?.childFragmentManager?.findFragmentByTag("teacher_mode_container") as? TeacherModeFragment

  private fun shown(): Fragment? = mode()?.childFragmentManager?.findFragmentById(R.id.teachermode_fragment_container)

  private inline fun <reified T : Fragment> waitFor(): View {
    waitUntil { (shown() as? T)?.isResumed == true }
    return (shown() as T).requireView()
  }

  /** The teacher's class chart (of one classroom, if they have several), then teacher mode from its menu. */
  private fun teacherMode(teacher: String, password: String, classroom: String? = null): RecyclerView {
    app.typeTeacher(teacher)
    if (classroom != null) {
      waitUntil { app.shownScreen() is LoginClassroomSelectionFragment }
      app.item(R.id.classroom_selection_recycler_view, R.id.login_classroom_selection_text, classroom).performClick()
    }
    waitUntil { app.shownScreen() is LoginClassChartFragment }
    app.shownScreen()!!.onOptionsItemSelected(RoboMenuItem(R.id.login_class_chart_teacher_mode))
    ShadowLooper.idleMainLooper()
    val host = app.activity.supportFragmentManager.findFragmentByTag(TeacherLoginHostFragment.TAG)!!
    val dialog = (host.childFragmentManager.findFragmentByTag("teacher_login_dialog") as DialogFragment).requireDialog()
    dialog.findViewById<EditText>(R.id.teacher_password).setText(password)
    dialog.findViewById<View>(R.id.submit_button).performClick()
    waitUntil { mode()?.childFragmentManager?.findFragmentByTag("teacher_class_chart")?.view != null }
    val list = shown()!!.requireView().findViewById<RecyclerView>(R.id.student_list)
    waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
    return app.layOut(list)
  }

  private fun openStudent(position: Int, list: RecyclerView = teacherMode("msrivera", "apple123")): View {
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    return waitFor<StudentInfoFragment>()
  }

  /** A student as the stand-in now holds them. */
  private fun student(id: String) = teacherModeRequest("get_student_info/student_id/$id").getJSONObject("student_info")

  /** A view laid out on a phone-wide screen, so its list items stand as views. */
  private fun layout(v: View): View {
    v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
    v.layout(0, 0, 320, v.measuredHeight)
    return v
  }

  private fun touch(v: View) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))

  private fun setText(root: View, id: Int, text: String) {
    val v = root.findViewById<View>(id)
    ((v as? TextInputLayout)?.editText ?: v as EditText).setText(text)
  }

  @Test
  fun aTapAsTheChartRedrawsIsLetGoAndTheNextOneOpensTheStudent() {
    val list = teacherMode("msrivera", "apple123")
    val row = list.findViewHolderForAdapterPosition(0)!!.itemView
    // the chart redraws its rows, as its login poll does, and the teacher taps before they are laid out again
    list.adapter!!.notifyDataSetChanged()
    row.performClick()
    app.layOut(list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    waitFor<StudentInfoFragment>()
  }

  @Test
  fun teacherChangesAStudentsTextPassword() {
    openStudent(0).findViewById<View>(R.id.password_container).performClick()
    val change = waitFor<ChangePasswordFragment>()
    touch(change.findViewById(R.id.pw_edittext))
    change.findViewById<EditText>(R.id.pw_edittext).setText("dog")
    change.findViewById<View>(R.id.update_password_button).performClick()
    val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
    assertEquals("Update Ava Lopez's password to \"", dialog.findViewById<TextView>(R.id.base_message)!!.text.toString())
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    val info = waitFor<StudentInfoFragment>()
    // the student's info shows the new password once the server took it
    waitUntil { info.findViewById<TextView>(R.id.overview_password_text).text.toString() == "dog" }
  }

  @Test
  fun teacherSendsAMessageWithBonusStars() {
    val info = openStudent(0)
    info.findViewById<View>(R.id.send_message_container).performClick()
    val send = waitFor<SendTeacherMessageFragment>()
    send.findViewById<EditText>(R.id.send_message_text).setText("Great reading!")
    val stars = send.findViewById<Spinner>(R.id.bonus_stars)
    // the spinner's label stands above it, apart from it
    val label = (stars.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(stars) - 1) } as TextView
    assertEquals("Give bonus stars", label.text.toString())
    assertTrue(apart(label, stars))
    stars.setSelection(2)
    send.findViewById<View>(R.id.send_teacher_message_button).performClick()
    val messages = send.findViewById<RecyclerView>(R.id.teacher_message_list)
    waitUntil { app.layOut(messages).getChildAt(0)?.findViewById<TextView>(R.id.teacher_message_content)?.text.toString() == "Great reading!" }
    // the row shows who sent it under its text, not squeezed to nothing
    val row = messages.getChildAt(0)
    assertTrue(row.findViewById<View>(R.id.teacher_message_sent_from).let { it.height > 0 && it.top >= row.findViewById<View>(R.id.teacher_message_content).bottom })
    assertEquals("0", send.findViewById<Spinner>(R.id.bonus_stars).selectedItem)
    assertEquals(130, student("2001").getInt("available_stars"))
  }

  @Test
  fun teacherSendsARecordedMessageWhoseRowOffersItsPlayback() {
    openStudent(0).findViewById<View>(R.id.send_message_container).performClick()
    val send = waitFor<SendTeacherMessageFragment>()
    send.findViewById<View>(R.id.teacher_message_record_button).performClick()
    // the teacher speaks for 4 s
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    send.findViewById<View>(R.id.teacher_message_stop_button).performClick()
    send.findViewById<View>(R.id.send_teacher_message_button).performClick()
    val messages = send.findViewById<RecyclerView>(R.id.teacher_message_list)
    val row = waitFor { app.layOut(messages).getChildAt(0)?.takeIf { it.findViewById<View>(R.id.teacher_message_recording).isShown } }
    // the row offers Play beside the time its recording lasts
    assertEquals("0:05", row.findViewById<TextView>(R.id.teacher_message_playback_time_remaining).text.toString())
    assertTrue(apart(row.findViewById(R.id.teacher_message_play_button), row.findViewById(R.id.teacher_message_playback_time_remaining)))
  }

  @Test
  fun runningRecordOfAPassageWithAQuizOffersTheQuiz() {
    openStudent(0).findViewById<View>(R.id.start_runningrecord_button).performClick()
    val passages = layout(waitFor<RunningRecordPassageSelectionFragment>().findViewById(R.id.passage_list)) as RecyclerView
    // level F's Rain Day, to which the seed gives a quiz
    val level = layout(passages.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.passage_level_list)) as RecyclerView
    level.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    val wrapper = waitFor<RunningRecordWrapperFragment>()
    val tab = { (shown() as RunningRecordWrapperFragment).childFragmentManager.findFragmentById(R.id.fragment_container) }
    // the read's instructions show over the passage, and their button starts the read
    waitUntil { wrapper.findViewById<View>(R.id.instruction_button) != null }
    tap(wrapper.findViewById(R.id.instruction_button))
    // the read records: the app bar's recorder offers its Stop, in words
    val stop = waitFor { app.activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_misc)?.actionView }.findViewById<TextView>(R.id.action_stop)
    waitUntil { stop.isShown && stop.text.toString() == "Stop" }
    wrapper.findViewById<View>(R.id.goto_retell_button).performClick()
    waitUntil { tab() is RunningRecordRubricFragment && wrapper.findViewById<View>(R.id.instruction_button) != null }
    wrapper.findViewById<View>(R.id.instruction_button).performClick()
    ShadowLooper.idleMainLooper()
    val rubric = tab()!!.requireView()
    val next = rubric.findViewById<TextView>(R.id.runningrecord_button_continue)
    assertEquals("QUIZ", next.text.toString())
    next.performClick()
    waitUntil { (tab() as? RunningRecordQuizFragment)?.view != null }
    val questions = layout(tab()!!.requireView().findViewById(R.id.question_list)) as RecyclerView
    // the right answers: "Rain", then "The sun"
    for ((question, choice) in listOf(0 to 1, 1 to 0)) {
      (questions.findViewHolderForAdapterPosition(question)!!.itemView.findViewById<ViewGroup>(R.id.quiz_question_answers_container).getChildAt(choice)).performClick()
    }
    tap(tab()!!.requireView().findViewById(R.id.runningrecord_button_continue))
    waitUntil { (tab() as? RunningRecordResultsFragment)?.view != null }
    val results = tab()!!.requireView()
    assertEquals("100%", results.findViewById<TextView>(R.id.quiz_score).text.toString())
    // the results screen shows the scores and the student, none squeezed to nothing under another box
    waitUntil { listOf(R.id.accuracy_score, R.id.quiz_score, R.id.student_name).all { results.findViewById<View>(it).height > 0 } }
    // each bar stands under its name
    assertTrue(listOf("Accuracy" to R.id.accuracy_progress, "Quiz" to R.id.quiz_progress).all { (name, bar) ->
      results.allViews.filterIsInstance<TextView>().single { it.text == name }.let { it.height > 0 && rectInWindow(it).bottom <= rectInWindow(results.findViewById(bar)).top } })
  }

  /** Ava's read-aloud of The Big Dog (301), graded word by word in [words], sent as the running record's upload. */
  private fun avaReadTheBigDogAloud(words: String) {
    val recording = File.createTempFile("read", ".3gp").apply { writeBytes(ByteArray(64)) }
    HttpRequester.doRequestStringNew(null, null, "/main/TeacherMobileRequestService/action/upload_running_record_result/product/reading", true, false, HashMap(),
      HashMap(mapOf("json_data" to "{\"kids_book_id\":\"301\",\"student_id\":\"2001\",\"word_data\":[$words]}")), null,
      listOf(JsonRequester.FileUpload("read_aloud", recording.name, recording.path, "audio/3gpp")))
  }

  @Test
  fun teacherReviewsACompletedRunningRecord() {
    val list = teacherMode("msrivera", "apple123")
    // Ava read The Big Dog aloud earlier: 13 words, the second one omitted
    val words = (1..13).joinToString(",") { if (it == 2) "{\"error_type_id\":\"2\"}" else "{\"error_type_id\":\"1\"}" }
    avaReadTheBigDogAloud(words)
    openStudent(0, list).findViewById<View>(R.id.completed_runningrecord_container).performClick()
    val records = layout(waitFor<CompletedAssessmentsFragment>().findViewById(R.id.completed_runningrecord_list)) as RecyclerView
    val record = records.findViewHolderForAdapterPosition(0)!!.itemView
    assertEquals("C", record.findViewById<TextView>(R.id.runningrecord_level_icon).text.toString())
    record.findViewById<View>(R.id.item_container).performClick()
    waitFor<RunningRecordWrapperFragment>()
    val tab = { (shown() as RunningRecordWrapperFragment).childFragmentManager.findFragmentById(R.id.fragment_container) }
    // the review opens on the graded read
    waitUntil { (tab() as? RunningRecordAssessmentFragment)?.view != null }
    assertEquals("92", app.activity.teacherModeStateBean.runningRecordStateBean.assessmentStateBean.runningRecordResults.accuracyRate)
    // its results' stats: one error in 13 words
    val tabs = app.activity.findViewById<ViewGroup>(R.id.appbar).children.filterIsInstance<TabLayout>().single()
    tabs.getTabAt(tabs.tabCount - 1)!!.select()
    waitUntil { (tab() as? RunningRecordResultsFragment)?.view != null }
    tab()!!.requireView().findViewById<View>(R.id.assessment_stats_button).performClick()
    ShadowLooper.idleMainLooper()
    val stats = ShadowAlertDialog.getLatestDialog()
    assertEquals("1 : 13", stats.findViewById<TextView>(R.id.details_count_error_rate).text.toString())
    // the self-correction rate's long value keeps a gap from its label, which takes the rest of the row
    val rate = stats.findViewById<TextView>(R.id.details_count_sc_rate)
    val rateLabel = (rate.parent as ViewGroup).getChildAt(0)
    assertTrue(rate.width > 0 && rate.left + rate.paddingLeft > rateLabel.right)
  }

  @Test
  fun aRecordWhoseRecordingArrivesWhileTheScreenIsPausedOpensOnItsReturn() {
    val list = teacherMode("msrivera", "apple123")
    val words = (1..13).joinToString(",") { "{\"error_type_id\":\"1\"}" }
    avaReadTheBigDogAloud(words)
    openStudent(0, list).findViewById<View>(R.id.completed_runningrecord_container).performClick()
    val records = layout(waitFor<CompletedAssessmentsFragment>().findViewById(R.id.completed_runningrecord_list)) as RecyclerView
    val screen = shown()!!
    records.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_container).performClick()
    // the teacher leaves the app as soon as she taps, and the recording arrives while the screen is paused
    mode()!!.childFragmentManager.beginTransaction().setMaxLifecycle(screen, Lifecycle.State.STARTED).commitNow()
    waitUntil { app.activity.teacherModeStateBean.runningRecordStateBean?.assessmentStateBean != null &&
      app.activity.supportFragmentManager.findFragmentByTag("busyfrag") == null }
    mode()!!.childFragmentManager.beginTransaction().setMaxLifecycle(screen, Lifecycle.State.RESUMED).commitNow()
    // back in the app, the record opens, and no download failure was told
    waitFor<RunningRecordWrapperFragment>()
    assertTrue(ShadowToast.getTextOfLatestToast() != "Recordings failed to download")
  }

  @Test
  fun teacherChangesAStudentsPortal() {
    openStudent(0).findViewById<View>(R.id.student_portal_container).performClick()
    var portals = waitFor<StudentPortalFragment>().findViewById<ViewGroup>(R.id.student_interface_radio_group)
    val portal = { name: String -> ArrayList<View>().also { portals.findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT) }.single() as RadioButton }
    val choice = portal("3-5 Portal")
    choice.performClick()
    // the tapped one alone is checked as soon as it is tapped, before the server answers
    assertEquals(listOf(choice), portals.allViews.filterIsInstance<RadioButton>().filter { it.isChecked }.toList())
    // the server's list is drawn again, with the new choice checked
    waitUntil { portal("3-5 Portal") !== choice }
    assertTrue(portal("3-5 Portal").isChecked && !portal("K-2 Portal").isChecked)
    // the screen is made again, as on a rotation: a new one from its arguments and its saved state
    val screens = mode()!!.childFragmentManager
    val old = shown() as StudentPortalFragment
    val again = StudentPortalFragment().apply { arguments = old.arguments; setInitialSavedState(screens.saveFragmentInstanceState(old)) }
    screens.beginTransaction().replace(R.id.teachermode_fragment_container, again).commitNow()
    portals = again.requireView().findViewById(R.id.student_interface_radio_group)
    // it shows the choice the server took, not the one it opened with
    assertTrue(portal("3-5 Portal").isChecked && !portal("K-2 Portal").isChecked)
  }

  /** Another device, sharing no cookies with the app: a student signs in on msrivera's class chart there. */
  private fun signInElsewhere(vararg steps: String, device: HttpClient? = null): HttpClient {
    val keys = KeyStore.getInstance("PKCS12").apply { FileInputStream("stubs/server/stub-server.p12").use { load(it, "stubpass".toCharArray()) } }
    val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }
    val client = device ?: HttpClient.newBuilder().cookieHandler(CookieManager()).sslContext(SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }).build()
    for (step in listOf("get_class_chart/teacher_id/msrivera/classroom_id/") + steps) {
      client.send(HttpRequest.newBuilder(URI("https://localhost:${app.server.port()}/main/MobileRequestService/action/$step")).build(), HttpResponse.BodyHandlers.ofString())
    }
    return client
  }

  @Test
  fun classChartMarksEachLaterLogin() {
    signInElsewhere("student_login/student_id/2001", "student_login_with_password/password/cat")
    teacherMode("msrivera", "apple123")
    val info = app.activity.teacherModeStateBean.teacherInfoBean
    waitUntil { info.activeStudentList == listOf("2001") }
    // Dan signs in on another device; the next poll, 30 seconds on, marks him
    signInElsewhere("student_login/student_id/2004")
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
    waitUntil { info.activeStudentList?.size == 2 }
    assertTrue(info.students[3].hasRecentlyLoggedIn)
  }

  @Test
  fun classChartMarksALogoutAndALoginOfOnePoll() {
    val device = signInElsewhere("student_login/student_id/2001", "student_login_with_password/password/cat")
    teacherMode("msrivera", "apple123")
    val info = app.activity.teacherModeStateBean.teacherInfoBean
    waitUntil { info.activeStudentList == listOf("2001") }
    // on that device Ava makes way for Dan; the next poll sees her leave and him come
    signInElsewhere("student_login/student_id/2004", device = device)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
    waitUntil { info.activeStudentList == listOf("2004") }
    assertEquals(listOf("2004"), info.students.filter { it.hasRecentlyLoggedIn }.map { it.studentId })
  }

  @Test
  fun teacherWithTwoClassroomsAddsAStudentToTheOneWithFreeSeats() {
    teacherMode("mrchen", "pear456", "Reading B")
    shown()!!.requireView().findViewById<View>(R.id.add_student_fab).performClick()
    val lookup = waitFor<StudentLookupFragment>()
    setText(lookup, R.id.first_name_input_layout, "Gus")
    setText(lookup, R.id.last_name_input_layout, "Ito")
    lookup.findViewById<View>(R.id.next_button).performClick()
    val password = waitFor<StudentLookupPasswordFragment>()
    password.findViewById<EditText>(R.id.pw_edittext).setText("gus123")
    password.findViewById<View>(R.id.continue_button).performClick()
    val creation = waitFor<StudentCreationFragment>()
    setText(creation, R.id.username_input_layout, "gusi")
    // Reading A's one seat is taken; Reading B has free seats
    val classrooms = creation.findViewById<Spinner>(R.id.student_creation_classroom_list)
    assertEquals(listOf(false, true), (1..2).map { (classrooms.adapter as ArrayAdapter<*>).isEnabled(it) })
    touch(classrooms)
    classrooms.setSelection(2)
    ShadowLooper.idleMainLooper()
    creation.findViewById<View>(R.id.create_button).performClick()
    waitFor<StudentInfoFragment>()
    val added = app.activity.teacherModeStateBean.teacherInfoBean.students.single { it.displayName.contains("Gus") }
    assertEquals("602", added.classroomId)
  }
}
