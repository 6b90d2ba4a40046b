/*
 * Moves a student through the sign-in screens. Each callback puts the next screen in the calling
 * fragment's place and adds the step to the back stack. Once a student is signed in, it starts a
 * login task with itself as that task's listener and remembers the activity until the task reports
 * back. It then stores the returned student in the app settings' global state and rebuilds the
 * activity's interface.
 */
package com.telsarex.onyourown.ui.student.login

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.activity.KazActivityInterfaceInitializer
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.domain.student.model.login.classroom.ClassChart
import com.telsarex.onyourown.domain.student.model.login.classroom.Classroom
import com.telsarex.onyourown.domain.student.model.login.classroom.StudentInfo
import com.telsarex.onyourown.domain.student.model.login.student.StudentLogin
import com.telsarex.onyourown.student.login.classchart.taskloader.LoginStudentTaskLoader
import com.telsarex.onyourown.ui.student.login.classchart.ClassChartLoginFragment
import com.telsarex.onyourown.ui.student.login.classchart.StudentLoginCallbacks
import com.telsarex.onyourown.ui.student.login.classchart.iconpassword.StudentPasswordIconFragment
import com.telsarex.onyourown.ui.student.login.classchart.textpassword.StudentPasswordTextFragment
import com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginCallbacks
import com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginFragment
import com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginCallbacks

/**
 * The sign-in screens' callbacks: each step opens the next in its place, and a signed-in student's
 * full information is loaded (the server's session now holds the student) into the global state,
 * after which the activity shows the student home.
 */
object LoginNavigation : TeacherUsernameLoginCallbacks, ClassroomSelectionLoginCallbacks, StudentLoginCallbacks,
    LoginStudentTaskLoader.LoginStudentTaskListenerInterface {

    /**
     * Set when a login task starts and cleared when it completes; a completion that finds it null
     * is ignored.
     */
    private var activity: KazActivity? = null
    /**
     * Built once, with this object as its listener, and passed twice to TaskRunner.execute.
     */
    private val studentTaskLoader = LoginStudentTaskLoader(this)

    override fun onClassChartLoaded(fragment: Fragment, classChart: ClassChart) {
        val username = classChart.teacherInfo.userName
        // A chart that needs a classroom chosen opens the classroom list for the teacher;
        // otherwise the chart's own classroom id opens its seats directly.
        open(
            fragment,
            if (classChart.needsClassroomSelection) {
                ClassroomSelectionLoginFragment.newInstance(username)
            } else {
                ClassChartLoginFragment.newInstance(username, classChart.classroomId)
            }
        )
    }

    override fun onClassroomSelected(fragment: Fragment, teacherUsername: String, classroom: Classroom) {
        open(fragment, ClassChartLoginFragment.newInstance(teacherUsername, classroom.classroomId))
    }

    override fun onPasswordRequired(fragment: Fragment, student: StudentInfo, passwordOption: String) {
        // The text option opens the typed password screen; any other option opens the icon screen.
        open(
            fragment,
            if (passwordOption == StudentInfo.PASSWORD_TEXT) {
                StudentPasswordTextFragment.newInstance(student, passwordOption)
            } else {
                StudentPasswordIconFragment.newInstance(student, passwordOption)
            }
        )
    }

    override fun onStudentLoggedIn(fragment: Fragment, studentLogin: StudentLogin) {
        // A host that is not a KazActivity, or no host at all, starts no task.
        val kazActivity = fragment.activity as? KazActivity ?: return
        activity = kazActivity
        val args = Bundle(2)
        args.putString("studentId", studentLogin.studentId)
        args.putString("classChartName", studentLogin.screenName)
        TaskRunner.execute(
            R.integer.task_student_login, 0, kazActivity.supportFragmentManager, LoaderManager.getInstance(kazActivity),
            studentTaskLoader, studentTaskLoader, true, args
        )
    }

    /**
     * A student is stored only when one came back without a password requirement. The student is
     * stored either way, but the interface is rebuilt only if the activity is neither finishing
     * nor destroyed. An exception is handled by the activity only while it is alive.
     */
    override fun onLoginComplete(studentBean: StudentBean?, e: Exception?) {
        val kazActivity = activity ?: return
        activity = null
        val alive = !kazActivity.isFinishing && !kazActivity.isDestroyed
        if (studentBean != null && studentBean.requirePassword == null) {
            AppSettings.getInstance().globalStateBean.student = studentBean
            if (alive) KazActivityInterfaceInitializer.initUserInterface(kazActivity, false)
        } else if (e != null && alive) {
            kazActivity.doDefaultExceptionHandling(e)
        }
    }

    private fun open(fragment: Fragment, next: Fragment) {
        // Without a view, or with a parent that is not a ViewGroup, nothing opens.
        val container = (fragment.view?.parent as? ViewGroup)?.id ?: return
        fragment.parentFragmentManager.beginTransaction()
            .replace(container, next)
            .addToBackStack(null)
            .commit()
    }
}
