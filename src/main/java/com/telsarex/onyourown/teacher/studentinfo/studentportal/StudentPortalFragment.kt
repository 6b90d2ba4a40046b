package com.telsarex.onyourown.teacher.studentinfo.studentportal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.loader.app.LoaderManager

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.messaging.MessagingUtil
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.databinding.TeacherClassChartStudentPortalFragmentBinding
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean

/**
 * Fragment for allowing a teacher to update a student's portal interface selection
 */
class StudentPortalFragment : LazBaseFragment(), AnalyticsTrackable {
    private var mSelectedStudent: TeacherClassChartStudentBean? = null
    private var mIsTwoPane: Boolean = false
    private var mStudentInterfaceDataListBean: StudentInterfaceDataListBean? = null
    private var mViewBinding: TeacherClassChartStudentPortalFragmentBinding? = null
    /**
     * The loader reports back through these two method references, so results land in this
     * fragment's handlers.
     */
    private var mStudentPortalUpdateTaskLoader = StudentPortalUpdateTaskLoader(::onStudentPortalUpdateComplete, ::onStudentPortalUpdateFailed)

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // These keys differ from the argument keys and must match the ones read back in onCreate.
        savedInstanceState.putParcelable("mSelectedStudent", mSelectedStudent)
        savedInstanceState.putBoolean("mIsTwoPane", mIsTwoPane)
        savedInstanceState.putParcelable("mStudentInterfaceDataListBean", mStudentInterfaceDataListBean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            mSelectedStudent = savedInstanceState.getParcelable("mSelectedStudent")
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane")
            mStudentInterfaceDataListBean = savedInstanceState.getParcelable("mStudentInterfaceDataListBean")
        }

        // Arguments are read only on first creation. Once saved state exists, the restored values
        // are kept.
        val args: Bundle? = this.arguments
        if (savedInstanceState == null && args != null) {
            mSelectedStudent = args.getParcelable("selectedStudent")
            mIsTwoPane = args.getBoolean("isTwoPane")
            mStudentInterfaceDataListBean = args.getParcelable("studentInterfaceDataListBean")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.teacher_class_chart_student_portal_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding must be set before the radio buttons are built. Otherwise the null-safe
        // calls below make the build a no-op.
        mViewBinding = TeacherClassChartStudentPortalFragmentBinding.bind(view)
        updateStudentInterfaceSelection()

        // If single-pane, set the action bar title
        if (!mIsTwoPane) {
            val actionBarTitle = resources.getString(R.string.teacher_update_student_portal_title)
            val activity = activity
            // The title is set only when the host is a KazActivity. Any other host is skipped
            // silently.
            val kazActivity = if (activity is KazActivity) activity else null
            kazActivity?.setActionBarTitle(actionBarTitle, null, false, R.id.nav_none)
        }
    }

    /**
     * Rebuilds every radio button from the current list. After a failure, this drops the user's
     * click and shows the last known selection again. With no list, the group is left empty.
     */
    private fun updateStudentInterfaceSelection() {
        // Remove any pre-existing radio buttons
        mViewBinding?.studentInterfaceRadioGroup?.removeAllViews()
        // For each interface option, add a radio button to the list
        mStudentInterfaceDataListBean?.studentInterfaceDataBeans?.forEach { studentInterfaceDataBean ->
            val studentInterfaceDataRadioGroup = mViewBinding?.studentInterfaceRadioGroup

            // retrieve the radio button as a new view
            LayoutInflater.from(context).inflate(R.layout.student_radio_button, studentInterfaceDataRadioGroup, true)
            // inflate with attachToRoot true returns the group, so the new button is found by id.
            // The previous button already got a generated id, so this lookup finds only the newly
            // added one.
            val studentInterfaceDataRadioButton = studentInterfaceDataRadioGroup?.findViewById<RadioButton>(R.id.radio_button)

            // Assign each button a unique id
            studentInterfaceDataRadioButton?.id = View.generateViewId()
            // label the button with the interface name
            studentInterfaceDataRadioButton?.text = studentInterfaceDataBean.displayName
            // indicate the currently enabled interface
            studentInterfaceDataRadioButton?.isChecked = studentInterfaceDataBean.isSelected
            // respond to user's interface choice
            studentInterfaceDataRadioButton?.setOnClickListener { studentInterfaceSelected(studentInterfaceDataBean) }
        }
    }

    /**
     * Helper method for making student portal update request bundle
     */
    fun createStudentPortalUpdateRequestBundle(interfaceData: StudentInterfaceDataBean): Bundle {
        return Bundle().apply {
            // A missing id or code becomes an empty string. The loader then sends no request and
            // reports a failure.
            putString("studentId", mSelectedStudent?.studentId ?: "")
            putString("studentPortal", interfaceData.interfaceCode ?: "")
        }
    }

    /**
     * Helper method for starting the task loader to update the student portal
     */
    fun studentInterfaceSelected(studentInterfaceDataBean: StudentInterfaceDataBean) {
        val activity = activity

        // Without an attached activity no request is sent, but the pending action below is still
        // recorded.
        if (activity != null) {
            val fm = activity.supportFragmentManager

            TaskRunner.execute(R.integer.task_teacher_update_student_portal, 0, fm, LoaderManager.getInstance(activity), mStudentPortalUpdateTaskLoader, mStudentPortalUpdateTaskLoader, false, createStudentPortalUpdateRequestBundle(studentInterfaceDataBean))
        }

        // Register that an action was taken
        setPendingActionString("pending_action_student_portal", studentInterfaceDataBean.displayName)
    }

    /**
     * Helper method for reporting an error when the student interface selection could not be updated,  and resetting the state of the interface option radio buttons
     */
    fun handleUpdateStudentInterfaceSelectionError() {
        MessagingUtil.showErrorToast("Unable to update student interface selection at this time", null)
        updateStudentInterfaceSelection()
    }

    /**
     * StudentPortalUpdateTaskLoader onSuccess callback
     */
    fun onStudentPortalUpdateComplete(studentInterfaceDataListBean: StudentInterfaceDataListBean) {
        // Redrawing from the server's list shows the selection the server actually stored.
        mStudentInterfaceDataListBean = studentInterfaceDataListBean
        updateStudentInterfaceSelection()
    }

    /**
     * StudentPortalUpdateTaskLoader onFailure callback
     */
    fun onStudentPortalUpdateFailed() {
        handleUpdateStudentInterfaceSelectionError()
    }

    companion object {
        /**
         *
         * @param selectedStudent selected student
         * @return new instance of StudentPortalFragment with the given parameters
         */
        fun newInstance(selectedStudent: TeacherClassChartStudentBean, isTwoPane: Boolean, studentInterfaceDataListBean: StudentInterfaceDataListBean): StudentPortalFragment {
            // These argument keys must match the ones read in onCreate.
            val fragment = StudentPortalFragment()
            val args = Bundle().apply {
                putParcelable("selectedStudent", selectedStudent)
                putBoolean("isTwoPane", isTwoPane)
                putParcelable("studentInterfaceDataListBean", studentInterfaceDataListBean)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
