package com.telsarex.onyourown.ui.student.login.teacherusername

import androidx.fragment.app.Fragment
import com.telsarex.onyourown.domain.student.model.login.classroom.ClassChart

/**
 * Where the teacher-username screen leads once the teacher's class chart has loaded: to the
 * classroom selection when the teacher has several classrooms, else to the class chart.
 */
interface TeacherUsernameLoginCallbacks {
    fun onClassChartLoaded(fragment: Fragment, classChart: ClassChart)
}
