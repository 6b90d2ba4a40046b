/*
 * Drives sign-in from a teacher's class chart. A seat tap stores the student in the view model and
 * starts the plain login. The response either reports a failure, opens a password dialog of text
 * or icon type, or signs the student in. A submitted password reuses the stored student with the
 * password loader. The chart arrives in the arguments, is kept through saved state and is mirrored
 * into the global state whenever it is set.
 */
package com.telsarex.onyourown.student.login.classchart

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.messaging.MessagingUtil
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.activity.KazActivityInterfaceInitializer
import com.telsarex.onyourown.core.beans.ClassChartBean
import com.telsarex.onyourown.core.beans.ClassChartStudentBean
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.beans.TeacherBean
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.student.login.classchart.adapter.LoginClassChartAdapter
import com.telsarex.onyourown.student.login.classchart.dialog.LoginPasswordDialogFragment
import com.telsarex.onyourown.student.login.classchart.taskloader.LoginStudentRequester
import com.telsarex.onyourown.student.login.classchart.taskloader.LoginStudentTaskLoader
import com.telsarex.onyourown.student.login.classchart.taskloader.LoginStudentWithPassTaskLoader
import com.telsarex.onyourown.student.login.classchart.viewmodel.LoginClassChartViewModel
import com.telsarex.onyourown.student.login.main.taskloader.LoginClassChartTaskLoader
import com.telsarex.onyourown.teacher.TeacherLoginHostFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The class chart of one teacher's classroom: a student taps a seat, types or picks a password when
 * the server asks for one, and is signed in. The signed-in student goes into the global state and
 * the activity then shows the student home.
 */
@AndroidEntryPoint(LazBaseFragment::class)
class LoginClassChartFragment : Hilt_LoginClassChartFragment(),
    LoginStudentTaskLoader.LoginStudentTaskListenerInterface,
    LoginClassChartTaskLoader.LoginClassChartTaskListenerInterface,
    LoginPasswordDialogFragment.PasswordDialogSubmitListener {

    /**
     * Keeps the tapped student across configuration changes, since the password reply and the
     * submission arrive later and read it back.
     */
    private val viewModel: LoginClassChartViewModel by viewModels()

    private var classChart: ClassChartBean? = null
    private var adapter: LoginClassChartAdapter? = null

    /**
     * Each loader reports back to this fragment, which implements their listener interfaces.
     */
    private val classChartTaskLoader = LoginClassChartTaskLoader(this)
    private val loginStudentTaskLoader = LoginStudentTaskLoader(this)
    private val loginStudentWithPassTaskLoader = LoginStudentWithPassTaskLoader(this)

    /** The adapter holds its listener weakly, so the fragment keeps it here. */
    private val seatListener = object : LoginClassChartAdapter.LoginClassChartCallbackInterface {
        override fun getResources(): Resources? = context?.resources

        override fun onStudentClicked(view: View, student: ClassChartStudentBean) {
            // Stored before the request starts so that onLoginComplete and passwordSubmitted can
            // find who was tapped.
            viewModel.lastClickedStudent = student
            LoginStudentRequester.loginStudent(this@LoginClassChartFragment, loginStudentTaskLoader, student)
        }
    }

    /** The open password dialog, if any; LoginStudentRequester re-attaches its task to it. */
    val loginStudentPasswordDialog: DialogFragment?
        get() = childFragmentManager.findFragmentByTag(TAG_PASSWORD_DIALOG) as? DialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments, so a chart replaced by a later response survives
        // recreation.
        classChart = (savedInstanceState ?: arguments)?.getParcelable(ARG_CLASS_CHART)
        AppSettings.getInstance().globalStateBean.classChart = classChart
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.login_class_chart, menu)
    }

    /** The teacher of this class chart signs in to teacher mode from here. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.login_class_chart_teacher_mode) {
            TeacherLoginHostFragment.show(requireActivity() as KazActivity, false, "class_chart")
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current chart, which may differ from the arguments after a chart response.
        outState.putParcelable(ARG_CLASS_CHART, classChart)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.login_class_chart_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val teacher = classChart?.teacher
        // Null name parts are dropped before joining. A first name "Ana" with no last name shows
        // "Ana", and no teacher shows an empty label.
        view.findViewById<TextView>(R.id.login_class_chart_teacher_name).text =
            listOfNotNull(teacher?.firstName, teacher?.lastName).joinToString(" ")
        // The adapter gets the held listener and starts empty when the chart has no students.
        adapter = LoginClassChartAdapter(seatListener, classChart?.students ?: emptyList())
        view.findViewById<RecyclerView>(R.id.login_class_chart_recycler_view).apply {
            // Seats are laid out six to a row in a grid.
            layoutManager = GridLayoutManager(context, SEATS_PER_ROW)
            adapter = this@LoginClassChartFragment.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // All three loaders are handed to the requester on every resume, not just the one last
        // used.
        LoginStudentRequester.onResume(this, classChartTaskLoader, loginStudentTaskLoader, loginStudentWithPassTaskLoader)
    }

    override fun onLoginComplete(studentBean: StudentBean?, e: Exception?) {
        val dialog = loginStudentPasswordDialog as? LoginPasswordDialogFragment
        // Three outcomes, tested in order: no student, a student who still needs a password, and a
        // signed-in student.
        when {
            studentBean == null -> {
                // A refusal the server gave (wrong password, unknown seat) goes to the dialog, or
                // to the screen when no dialog is open; an empty password, which the loader sends
                // nowhere, asks for one.
                if (dialog != null) {
                    // When the error carries no text, the dialog shows the prompt to enter a
                    // password.
                    dialog.resetFromFailedAttempt(MessagingUtil.getTextFromError(e) ?: getString(R.string.login_class_chart_password_dialog_enter_password))
                } else if (e != null) {
                    (activity as? KazActivity)?.doDefaultExceptionHandling(e)
                }
            }
            studentBean.requirePassword != null -> {
                val student = viewModel.lastClickedStudent
                // Only the value "text" gives a text password; any other non-null value gives the
                // icon password.
                val type = if (studentBean.requirePassword == PASSWORD_OPTION_TEXT) {
                    LoginPasswordDialogFragment.PASSWORD_TYPE_TEXT
                } else {
                    LoginPasswordDialogFragment.PASSWORD_TYPE_ICON
                }
                // The dialog is titled with the last tapped student's chart name. It is shown
                // under the tag that the loginStudentPasswordDialog getter looks up.
                LoginPasswordDialogFragment.newInstance(student?.classChartName, type)
                    .show(childFragmentManager, TAG_PASSWORD_DIALOG)
            }
            else -> {
                // Allowing state loss lets the dismissal go through when the reply lands after the
                // state was saved.
                dialog?.dismissAllowingStateLoss()
                // Stored first; then the activity rebuilds its interface with the student now set.
                AppSettings.getInstance().globalStateBean.student = studentBean
                (activity as? KazActivity)?.let { KazActivityInterfaceInitializer.initUserInterface(it, false) }
            }
        }
    }

    override fun passwordSubmitted(d: DialogFragment, pass: String?) {
        // With no tapped student remembered, the submission is dropped.
        val student = viewModel.lastClickedStudent ?: return
        LoginStudentRequester.loginStudentWithPassword(d, loginStudentWithPassTaskLoader, pass, student)
    }

    // The chart itself is loaded before this screen opens; these serve the re-attached chart task.
    override fun isNewTeacher(userName: String?): Boolean =
        AppSettings.getInstance().lastTeacherList.none { it.userName.equals(userName, ignoreCase = true) }

    /**
     * Nothing is recorded for a teacher here.
     */
    override fun addTeacher(teacher: TeacherBean?) {}

    override fun onLoginClassChartResponse(classChartBean: ClassChartBean?, e: Exception?) {
        // A new chart replaces the held one, the global copy and the adapter's seats; a null list
        // of students clears the seats.
        if (classChartBean != null) {
            classChart = classChartBean
            AppSettings.getInstance().globalStateBean.classChart = classChartBean
            adapter?.data = classChartBean.students ?: emptyList()
        } else if (e != null) {
            (activity as? KazActivity)?.doDefaultExceptionHandling(e)
        }
    }

    companion object {
        private const val ARG_CLASS_CHART = "classChart"
        private const val TAG_PASSWORD_DIALOG = "loginPasswordDialog"
        private const val PASSWORD_OPTION_TEXT = "text"
        private const val SEATS_PER_ROW = 6

        @JvmStatic
        fun newInstance(classChart: ClassChartBean): LoginClassChartFragment = LoginClassChartFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_CLASS_CHART, classChart) }
        }
    }
}
