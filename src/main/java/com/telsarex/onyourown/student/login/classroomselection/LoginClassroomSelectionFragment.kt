/*
 * Shows the classrooms held in the class chart this screen was opened with. A tap asks for that
 * classroom's chart, and the chart screen then replaces this one. The ClassChartBean arrives
 * through newInstance's arguments and is copied into the saved state, so it outlasts re-creation.
 * onViewCreated feeds its teacher and classrooms to the header and to a three-column grid. A tap
 * records the classroom id in the view model and starts the request through
 * LoginClassChartRequester and the task loader, whose callbacks are isNewTeacher, addTeacher and
 * onLoginClassChartResponse. onResume passes the loader to the requester again on every resume.
 */
package com.telsarex.onyourown.student.login.classroomselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.GridLayoutManager
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.ClassChartBean
import com.telsarex.onyourown.core.beans.TeacherBean
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.databinding.LoginClassroomSelectionFragmentBinding
import com.telsarex.onyourown.student.login.classchart.LoginClassChartFragment
import com.telsarex.onyourown.student.login.classroomselection.viewmodel.LoginClassroomSelectionViewModel
import com.telsarex.onyourown.student.login.main.taskloader.LoginClassChartRequester
import com.telsarex.onyourown.student.login.main.taskloader.LoginClassChartTaskLoader
import dagger.hilt.android.AndroidEntryPoint

/**
 * A teacher with several classrooms: the student picks one, and that classroom's class chart opens
 * in this screen's place.
 */
@AndroidEntryPoint(LazBaseFragment::class)
class LoginClassroomSelectionFragment : Hilt_LoginClassroomSelectionFragment(),
    LoginClassroomSelectionAdapter.ClassroomSelectionListenerInterface,
    LoginClassChartTaskLoader.LoginClassChartTaskListenerInterface {

    private val viewModel: LoginClassroomSelectionViewModel by viewModels()

    private var classChart: ClassChartBean? = null
    private var viewBinding: LoginClassroomSelectionFragmentBinding? = null
    private val classChartTaskLoader = LoginClassChartTaskLoader(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments: after re-creation, the bundle written by
        // onSaveInstanceState is used. If neither bundle exists, classChart stays null and every
        // read below falls back to null.
        classChart = (savedInstanceState ?: arguments)?.getParcelable(ARG_CLASS_CHART)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_CLASS_CHART, classChart)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LoginClassroomSelectionFragmentBinding.inflate(inflater, container, false).also { viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val teacher = classChart?.teacher
        viewBinding?.apply {
            // Joins only the name parts that are present. A first name with a null last name gives
            // just that name with no trailing space; both null give an empty string.
            teacherName.text = listOfNotNull(teacher?.firstName, teacher?.lastName).joinToString(" ")
            teacherUsername.text = teacher?.userName
            classroomSelectionRecyclerView.layoutManager = GridLayoutManager(view.context, COLUMNS)
            classroomSelectionRecyclerView.adapter = LoginClassroomSelectionAdapter(this@LoginClassroomSelectionFragment).apply {
                setListener(this@LoginClassroomSelectionFragment)
                setData(classChart?.classrooms)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding holds views of the destroyed hierarchy. Dropping it lets them be collected
        // while the fragment itself waits on the back stack.
        viewBinding = null
    }

    override fun onResume() {
        super.onResume()
        LoginClassChartRequester.onResume(this, classChartTaskLoader)
    }

    override fun onClassroomClick(v: View?, item: LoginClassroomSelectionAdapter.ClassroomSelectionItem?, position: Int) {
        // An item without a classroom id is ignored, and no request starts.
        val classroomId = item?.classChartClassroomBean?.classroomId ?: return
        viewModel.selectedClassroomId = classroomId
        // A missing teacher sends an empty username. Unlike the main screen's request, which
        // leaves the classroom empty, this request names both the teacher and the chosen
        // classroom.
        LoginClassChartRequester.makeLoginRequest(this, classChartTaskLoader, classChart?.teacher?.userName ?: "", classroomId)
    }

    override fun isNewTeacher(userName: String?): Boolean =
        AppSettings.getInstance().lastTeacherList.none { it.userName.equals(userName, ignoreCase = true) }

    /**
     * Nothing to do here: this screen keeps no teacher list to add to.
     */
    override fun addTeacher(teacher: TeacherBean?) {}

    override fun onLoginClassChartResponse(classChartBean: ClassChartBean?, e: Exception?) {
        // handed over once: the kept result would open the chart again when this screen resumes
        LoaderManager.getInstance(this).destroyLoader(R.integer.task_class_chart)
        if (classChartBean == null) {
            // A failure that carries an exception goes to the activity's default handling. A null
            // result with no exception ends silently.
            e?.let { (activity as? KazActivity)?.doDefaultExceptionHandling(it) }
            return
        }
        // The chart goes into whatever container holds this screen's view. If there is no view, or
        // its parent is not a ViewGroup, the result is dropped.
        val container = (view?.parent as? ViewGroup)?.id ?: return
        // The transaction goes on the back stack, so Back returns to this classroom list.
        parentFragmentManager.beginTransaction()
            .replace(container, LoginClassChartFragment.newInstance(classChartBean))
            .addToBackStack(null)
            .commit()
    }

    companion object {
        private const val ARG_CLASS_CHART = "classChart"
        private const val COLUMNS = 3

        @JvmStatic
        fun newInstance(classChart: ClassChartBean): LoginClassroomSelectionFragment = LoginClassroomSelectionFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_CLASS_CHART, classChart) }
        }
    }
}
