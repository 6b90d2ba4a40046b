package com.telsarex.onyourown.teacher.studentinfo

import android.os.Bundle
import android.widget.CompoundButton
import com.telsarex.onyourown.teacher.teacherModeRequest
import com.telsarex.onyourown.AppStart
import com.telsarex.onyourown.R
import com.telsarex.onyourown.signInRequests
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer

/**
 * A teacher's Español access switch for a student, as the student info screen opens it: the
 * switch sends the new setting to the stand-in server, which keeps it for the student, and the
 * student signing in after is offered Español.
 */
@RunWith(RobolectricTestRunner::class)
class EspanolAccessTest {
  private val server = StubServer.start(0)
  private val activity = AppStart.launch(server.port()) as KazActivity

  @After
  fun stop() = server.stop()

  /** Ava as msrivera's student info shows her. */
  private fun ava() = TeacherClassChartStudentBean(teacherModeRequest("get_student_info/student_id/2001").getJSONObject("student_info"))

  @Test
  fun switchTurnsEspanolAccessOn() {
    teacherModeRequest("teacher_login/teacher_id/msrivera", mapOf("teacher_password" to "apple123"))
    val student = ava()
    assertFalse(student.espanolAccessEnabled)
    val screen = EspanolAccessFragment.newInstance(Bundle().apply {
      putParcelable("selectedStudent", student)
      putBoolean("isTwoPane", false)
    })
    activity.rootFragmentManager.beginTransaction().replace(R.id.root_fragment_holder, screen).commitNow()
    activity.findViewById<CompoundButton>(R.id.espanol_access_switch).performClick()
    waitUntil { ava().espanolAccessEnabled }
    assertTrue(activity.findViewById<CompoundButton>(R.id.espanol_access_switch).isChecked)
    // her Español level (C in the seed) is set to J apart from her reading level (F), and her student info shows it
    teacherModeRequest("assign_reading_level/student_id/2001/level_id/10/product/espanol")
    assertEquals("J F", ava().let { "${it.espanolReadingLevel?.levelName} ${it.readingLevel.levelName}" })
    // Ava signs in as SignedInApp does: her activity options now hold the Español product
    assertTrue(signInRequests().second.hasActivity("espanol"))
  }
}
