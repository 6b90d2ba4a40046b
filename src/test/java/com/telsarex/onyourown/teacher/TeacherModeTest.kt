/*
 * Runs teacher mode end to end under Robolectric against a local stub server that each test starts
 * fresh and stops afterwards. launch points the app's settings at that server and builds
 * KazActivity, login drives the teacher login dialog, and classChart chains the two until the
 * class chart's view exists. openStudent, layout and waitFor then move through the nested fragment
 * managers, each step waiting until the expected fragment is resumed. Some tests skip the UI and
 * prepare server state with teacherModeRequest, which works once a teacher login has set up the
 * app's session.
 */
package com.telsarex.onyourown.teacher

import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.telsarex.lazlibrary.setting.AppSettingsBase
import com.telsarex.onyourown.R
import com.telsarex.onyourown.settle
import com.telsarex.onyourown.tap
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.teacher.classchart.addstudent.StudentCreationFragment
import com.telsarex.onyourown.teacher.classchart.addstudent.StudentLookupFragment
import com.telsarex.onyourown.teacher.classchart.addstudent.StudentLookupPasswordFragment
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordWrapperFragment
import com.telsarex.onyourown.teacher.runningrecord.passageselection.RunningRecordPassageSelectionFragment
import com.telsarex.onyourown.teacher.runningrecord.results.RunningRecordResultsFragment
import com.telsarex.onyourown.teacher.runningrecord.rubric.RunningRecordRubricFragment
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean
import com.telsarex.onyourown.teacher.studentinfo.StudentInfoFragment
import com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment.ReadingAssignmentBean
import com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment.StudentReadingAssignmentFragment
import com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment.ScienceAssignmentBean
import com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment.StudentScienceAssignmentFragment
import com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment.StudentScienceCurrentAssignmentFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/**
 * Teacher mode's jobs through its screens, started from KazActivity as the menu's teacher login
 * starts it, against the stand-in server on the "local" instance (seed: stubs/server/data,
 * teacher msrivera).
 */
@RunWith(RobolectricTestRunner::class)
class TeacherModeTest {
  /**
   * Set anew before every test, so each test starts from the seed data and nothing one test
   * changes on the server reaches the next.
   */
  private lateinit var server: StubServer

  @Before
  fun startServer() {
    // Started on port 0; launch reads the real port back through server.port(), so the test never
    // fixes a port number.
    server = StubServer.start(0)
  }

  @After
  fun stopServer() {
    server.stop()
  }

  /**
   * Must run after startServer, since it writes the server's port into the app's settings before
   * the activity exists.
   */
  private fun launch(): KazActivity {
    val context = RuntimeEnvironment.getApplication()
    // The name packageName + "_preferences" is the default shared preferences file; commit()
    // writes synchronously, so the activity reads the local domain as soon as it is built.
    context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
      .edit().putString(AppSettingsBase.PREF_LOCAL_SERVICE_DOMAIN, "localhost:${server.port()}").commit()
    // Selecting the "local" instance sends requests to the domain stored just above rather than to
    // any other configured service.
    AppSettingsBase.getInstance().setServiceInstance("local")
    // a device with a microphone, and the teacher allowed recording
    shadowOf(context).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
    // The recording test needs both the granted permission and the microphone feature, or the
    // running record's read step may not start recording.
    shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
    val activity = Robolectric.buildActivity(KazActivity::class.java).setup().get()
    // Runs work that setup() posted to the main looper, so the activity is fully settled before
    // the test touches it.
    shadowOf(Looper.getMainLooper()).idle()
    return activity
  }

  /**
   * Without a measure and layout pass, a RecyclerView under Robolectric creates no view holders,
   * and findViewHolderForAdapterPosition returns null; a width of exactly 320 and up to 2000 tall
   * leaves room for every row these tests use.
   */
  private fun layout(v: View) {
    v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
    v.layout(0, 0, 320, v.measuredHeight)
  }

  /**
   * Teacher mode sits as a tagged child of the fragment in content_main; returns null until login
   * has added it, which wrongPasswordShowsTheErrorAndStaysOut relies on.
   */
  private fun teacherMode(activity: KazActivity): TeacherModeFragment? =
    activity.supportFragmentManager.findFragmentById(R.id.content_main)?.childFragmentManager?.findFragmentByTag("teacher_mode_container") as? TeacherModeFragment

  /**
   * The screen teacher mode shows now; each step of navigation replaces the fragment in this one
   * container.
   */
  private fun shown(mode: TeacherModeFragment): Fragment? = mode.childFragmentManager.findFragmentById(R.id.teachermode_fragment_container)

  /**
   * Waits for the fragment to be both of type T and resumed, because a fragment of the right type
   * can exist before its view is ready or while it is being replaced.
   */
  private inline fun <reified T : Fragment> waitFor(mode: TeacherModeFragment): View {
    waitUntil { (shown(mode) as? T)?.isResumed == true }
    return shown(mode)!!.requireView()
  }

  /**
   * Returns the dialog fragment rather than waiting for teacher mode, so callers can either look
   * at the error shown for a wrong password or wait for teacher mode to open.
   */
  private fun login(activity: KazActivity, password: String): DialogFragment {
    TeacherLoginHostFragment.show(activity, true, "menu")
    // The host adds its dialog in a transaction, so the looper must idle before the dialog can be
    // found by its tag.
    shadowOf(Looper.getMainLooper()).idle()
    val host = activity.supportFragmentManager.findFragmentByTag(TeacherLoginHostFragment.TAG)!!
    val dialog = host.childFragmentManager.findFragmentByTag("teacher_login_dialog") as DialogFragment
    val d = dialog.requireDialog()
    d.findViewById<EditText>(R.id.teacher_username).setText("msrivera")
    d.findViewById<EditText>(R.id.teacher_password).setText(password)
    d.findViewById<View>(R.id.submit_button).performClick()
    return dialog
  }

  /**
   * The login outcome arrives asynchronously, so this waits twice: first for teacher mode to
   * resume, then for the class chart's view, before any test touches it.
   */
  private fun classChart(): Pair<KazActivity, TeacherModeFragment> {
    val activity = launch()
    login(activity, "apple123")
    waitUntil { teacherMode(activity)?.isResumed == true }
    val mode = teacherMode(activity)!!
    waitUntil { mode.childFragmentManager.findFragmentByTag("teacher_class_chart")?.view != null }
    return activity to mode
  }

  /**
   * Waits for the chart's rows to load before the layout pass, because laying out an empty list
   * would give no holder at position.
   */
  private fun openStudent(mode: TeacherModeFragment, position: Int): View {
    val list = shown(mode)!!.requireView().findViewById<RecyclerView>(R.id.student_list)
    waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
    layout(list)
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    return waitFor<StudentInfoFragment>(mode)
  }

  /**
   * Accepts either a TextInputLayout, writing into its inner EditText, or a bare EditText; any
   * other view type throws a ClassCastException.
   */
  private fun setText(root: View, id: Int, text: String) {
    val v = root.findViewById<View>(id)
    ((v as? TextInputLayout)?.editText ?: v as EditText).setText(text)
  }

  @Test
  fun wrongPasswordShowsTheErrorAndStaysOut() {
    val activity = launch()
    val dialog = login(activity, "nope")
    val error = dialog.requireDialog().findViewById<View>(R.id.teacher_login_error)
    waitUntil { error.visibility == View.VISIBLE }
    assertEquals("The username or password you entered is incorrect.",
      dialog.requireDialog().findViewById<TextView>(R.id.teacher_login_error_text).text.toString())
    // A failed login must not add the teacher mode fragment at all.
    assertNull(teacherMode(activity))
  }

  @Test
  fun teacherLogsInOpensAStudentAndAwardsStars() {
    val (_, mode) = classChart()
    val list = shown(mode)!!.requireView().findViewById<RecyclerView>(R.id.student_list)
    waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
    // The seed roster of the class chart holds four students, and position 0 is the one whose
    // count starts at 120.
    assertEquals(4, list.adapter!!.itemCount)
    val info = openStudent(mode, 0)
    val stars = info.findViewById<TextView>(R.id.stars_count)
    assertEquals("120", stars.text.toString())
    info.findViewById<View>(R.id.stars_button).performClick()
    // The stars button adds 50, from 120 to 170; the text changes only after the server answers,
    // hence the wait.
    waitUntil { stars.text.toString() == "170" }
    // Science, with a unit assigned: switched off, its screen stays up and the stand-in has it off
    teacherModeRequest("update_science_assignment", mapOf("json_data" to """{"unit_id":"201","student_id":"2001","enabled_materials":{"english":["1"]}}"""))
    // The science assignment is seeded on the server before the screen opens, so the screen loads
    // with a unit already assigned and its switch has something to turn off.
    info.findViewById<View>(R.id.science_container).performClick()
    val scienceScreen = waitFor<StudentScienceAssignmentFragment>(mode)
    scienceScreen.findViewById<View>(R.id.assignment_switch).performClick()
    // Waits on the server's own record rather than on the screen, so the assertions after it check
    // a change the server has really taken.
    waitUntil { !teacherModeRequest("get_student_science_assignment_info/student_id/2001").getJSONObject("current_assignment").getBoolean("active") }
    // Lets any navigation that the server's answer triggers finish, so the next check would see
    // the screen if it had been closed.
    settle()
    assertEquals("OFF", scienceScreen.findViewById<TextView>(R.id.assignment_switch_state).text.toString())
    assertTrue(shown(mode) is StudentScienceAssignmentFragment)
    // Goes back from the science screen to the student's info before the reading room steps begin.
    mode.requireActivity().onBackPressed()
    // Fiction's highest level set to F and sent (float off), then English's bookrooms open again and keep it
    val bookrooms = {
      waitUntil { shown(mode)?.tag == "reading_room_config_launch" && shown(mode)!!.isResumed }
      shown(mode)!!.requireView().findViewById<View>(R.id.teacher_reading_room_config_launcher_button).performClick()
      waitFor<com.telsarex.onyourown.teacher.studentinfo.readingroom.ReadingRoomConfigFragment>(mode).findViewById<RecyclerView>(R.id.bookroom_collection_language_config)
        .also { layout(it) }.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.bookroom_config_filter_button).performClick()
      waitFor<com.telsarex.onyourown.teacher.studentinfo.readingroom.BookroomCollectionFilterFragment>(mode)
    }
    // The lambda is called twice: once to set the level here and once after going back, to prove
    // the setting survives reopening.
    waitFor<StudentInfoFragment>(mode).findViewById<View>(R.id.reading_room_config_container).performClick()
    val filter = bookrooms()
    // Position 1 of the end-level list is the level whose icon reads F.
    filter.findViewById<RecyclerView>(R.id.lock_level_end).also { layout(it) }.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.leveltext).performClick()
    waitUntil { filter.findViewById<TextView>(R.id.lock_end_level_icon).text.toString() == "F" }
    // Two back presses leave the filter screen and then the bookroom config, returning to the
    // launcher screen that the lambda waits for.
    repeat(2) { mode.requireActivity().onBackPressed() }
    assertEquals("F", bookrooms().findViewById<TextView>(R.id.lock_end_level_icon).text.toString())
  }

  @Test
  fun teacherAddsAStudent() {
    val (activity, mode) = classChart()
    shown(mode)!!.requireView().findViewById<View>(R.id.add_student_fab).performClick()
    val lookup = waitFor<StudentLookupFragment>(mode)
    setText(lookup, R.id.first_name_input_layout, "Zoe")
    setText(lookup, R.id.last_name_input_layout, "Quinn")
    lookup.findViewById<View>(R.id.next_button).performClick()
    val password = waitFor<StudentLookupPasswordFragment>(mode)
    password.findViewById<EditText>(R.id.pw_edittext).setText("zoe123")
    password.findViewById<View>(R.id.continue_button).performClick()
    val creation = waitFor<StudentCreationFragment>(mode)
    setText(creation, R.id.username_input_layout, "zoeq")
    // the password row takes a tap and opens the Set Password dialog
    tap(creation.findViewById(R.id.password_container))
    assertTrue(ShadowDialog.getLatestDialog().let { it.isShowing && it.findViewById<View>(R.id.password_icons_list) != null })
    creation.findViewById<View>(R.id.create_button).performClick()
    waitFor<StudentInfoFragment>(mode)
    val roster = activity.teacherModeStateBean.teacherInfoBean.students
    // Four seeded students plus the new one.
    assertEquals(5, roster.size)
    assertTrue(roster.any { it.displayName.contains("Zoe") })
  }

  @Test
  fun teacherRecordsAndUploadsARunningRecordWhoseResultsShow() {
    val (activity, mode) = classChart()
    openStudent(mode, 0).findViewById<View>(R.id.start_runningrecord_button).performClick()
    val passages = waitFor<RunningRecordPassageSelectionFragment>(mode).findViewById<RecyclerView>(R.id.passage_list)
    layout(passages)
    val level = passages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.passage_level_list)
    layout(level)
    // Position 0 in the passage list is the first level group, and position 1 inside it is the
    // second passage of that group.
    level.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    val wrapper = waitFor<RunningRecordWrapperFragment>(mode)
    val tab = { (shown(mode) as RunningRecordWrapperFragment).childFragmentManager.findFragmentById(R.id.fragment_container) }

    // read: start recording, grade the first two words, the rest count as correct
    waitUntil { wrapper.findViewById<View>(R.id.instruction_button) != null }
    wrapper.findViewById<View>(R.id.instruction_button).performClick()
    // Idling lets the read start after the instruction button is pressed, so the grading buttons
    // are active before they are tapped.
    shadowOf(Looper.getMainLooper()).idle()
    // Laid out again before each grading tap, because each grade moves the read on to the next
    // word and the views may change.
    layout(wrapper)
    wrapper.findViewById<View>(R.id.runningrecord_grading_button_correct).performClick()
    layout(wrapper)
    wrapper.findViewById<View>(R.id.runningrecord_grading_button_omission).performClick()
    wrapper.findViewById<View>(R.id.goto_retell_button).performClick()

    // retell: score each rubric category 2, then the results
    waitUntil { tab() is RunningRecordRubricFragment }
    waitUntil { wrapper.findViewById<View>(R.id.instruction_button) != null }
    wrapper.findViewById<View>(R.id.instruction_button).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val rubric = tab()!!.requireView()
    val categories = rubric.findViewById<ViewGroup>(R.id.rubric_category_container)
    // Scores every category the container holds, so the count used for the 6/18 total comes from
    // the screen, not from a fixed number.
    for (i in 0 until categories.childCount) {
      categories.getChildAt(i).findViewById<View>(R.id.rubric_score_two).performClick()
    }
    rubric.findViewById<View>(R.id.runningrecord_button_continue).performClick()
    waitUntil { (tab() as? RunningRecordResultsFragment)?.view != null }

    val results = tab()!!.requireView()
    // 12 of the 13 words read correctly; three rubric categories scored 2 each
    assertEquals("92%", results.findViewById<TextView>(R.id.accuracy_score).text.toString())
    assertEquals("6/18", results.findViewById<TextView>(R.id.retell_score).text.toString())
    assertEquals("Ava Lopez", results.findViewById<TextView>(R.id.student_name).text.toString())
    assertEquals("92", activity.teacherModeStateBean.runningRecordStateBean.assessmentStateBean.runningRecordResults.accuracyRate)
  }

  @Test
  fun anUntickedLessonStaysUntickedWhenInteractiveLessonsAreSwitchedOff() {
    val (_, mode) = classChart()
    teacherModeRequest("update_science_assignment", mapOf("json_data" to """{"unit_id":"201","student_id":"2001","enabled_materials":{"english":["1","93"]},"science_assignment_config_materials":[601,602]}"""))
    openStudent(mode, 0).findViewById<View>(R.id.science_container).performClick()
    waitFor<StudentScienceAssignmentFragment>(mode).findViewById<View>(R.id.assignment_selector_container).performClick()
    val resources = waitFor<StudentScienceCurrentAssignmentFragment>(mode).findViewById<RecyclerView>(R.id.resources_list)
    layout(resources)
    // Walks every adapter position, so all rows must be laid out at once; single throws if a name
    // is missing or appears twice.
    val box = { name: String -> (0 until resources.adapter!!.itemCount).map { resources.findViewHolderForAdapterPosition(it)!!.itemView }
      .single { it.findViewById<TextView>(R.id.resource_name)?.text.toString() == name }.findViewById<CheckBox>(R.id.resource_checkbox) }
    box("Wind").performClick()
    assertTrue(!box("Wind").isChecked)
    // switching the lessons off redraws their rows, which keep the teacher's choice
    box("Interactive Lessons").performClick()
    layout(resources)
    // After the switch is turned off, Wind stays unticked and can no longer be changed, while
    // Clouds and Rain keeps its tick.
    assertTrue(!box("Wind").isChecked && !box("Wind").isEnabled && box("Clouds and Rain").isChecked)
  }

  @Test
  fun aCancelledLevelChangeForAStudentWithNoLevelKeepsThePlacementScreen() {
    val activity = launch()
    // Logs in through a request alone, which sets up the session that the following
    // teacherModeRequest calls use without opening teacher mode.
    teacherModeRequest("teacher_login/teacher_id/msrivera", mapOf("teacher_password" to "apple123"))
    // Ben has no Español level: the placement case
    val ben = TeacherClassChartStudentBean(teacherModeRequest("get_student_info/student_id/2002").getJSONObject("student_info"))
    // Product "espanol" is the one where the seed gives this student no level, so the screen opens
    // in placement.
    ben.espanolReadingAssignmentBean = ReadingAssignmentBean.makeBean(teacherModeRequest("get_student_self_pace_assignment_info/student_id/2002/product/espanol"))
    val screen = StudentReadingAssignmentFragment.newInstance(ben, false, "espanol")
    // Placed directly in the activity's root holder, apart from teacher mode's own container.
    activity.rootFragmentManager.beginTransaction().replace(R.id.root_fragment_holder, screen).commitNow()
    val levels = screen.requireView().findViewById<RecyclerView>(R.id.reading_level_list).also { layout(it) }
    levels.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.reading_level).performClick()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
    settle()
    assertTrue(screen.isResumed)
  }

  @Test
  fun aParceledScienceAssignmentKeepsEachUnitsLessonLevels() {
    launch()
    teacherModeRequest("teacher_login/teacher_id/msrivera", mapOf("teacher_password" to "apple123"))
    val parcel = Parcel.obtain()
    parcel.writeParcelable(ScienceAssignmentBean.makeBean(teacherModeRequest("get_student_science_assignment_info/student_id/2001")), 0)
    // Reading has to start again from the beginning of the parcel after the write.
    parcel.setDataPosition(0)
    val restored = parcel.readParcelable<ScienceAssignmentBean>(ScienceAssignmentBean::class.java.classLoader)!!
    // The safe call yields null when unit 101 has no options, which fails the comparison instead
    // of throwing.
    assertEquals(listOf("low", "high"), restored.interactiveLessonsBean.getInteractiveLessonPartsReadingLevelOptions(101)?.map { it.code })
  }
}
