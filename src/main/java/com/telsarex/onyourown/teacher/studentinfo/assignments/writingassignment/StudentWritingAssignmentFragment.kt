/*
 * Shows a teacher screen for one student's writing assignment, with a switch that turns the
 * assignment on or off and a dropdown that picks its level. The view model holds the state and the
 * one-shot trigger events. The fragment observes them, shows a confirmation dialog, or starts
 * requests through the requester. Each request uses one of two task loaders, whose callbacks pass
 * the returned bean back to the view model. The arguments from newInstance are read in
 * onCreateView, so the view model exists before onViewCreated builds the list and switch.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelProvider
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.databinding.TeacherClassChartStudentWritingAssignmentFragmentBinding
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.taskloader.StudentWritingAssignmentLevelSelectedTaskLoader
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.taskloader.StudentWritingAssignmentRequester
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.taskloader.StudentWritingAssignmentToggleTaskLoader
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.viewmodel.StudentWritingAssignmentViewModel
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.viewmodel.StudentWritingAssignmentViewModelFactory

class StudentWritingAssignmentFragment : LazBaseFragment(), AnalyticsTrackable {

    /**
     * Set in onViewCreated. Every use is null-safe, so calls made before binding do nothing.
     */
    private var mViewBinding: TeacherClassChartStudentWritingAssignmentFragmentBinding? = null
    /**
     * Stays null when the fragment has no arguments, which turns every view-model call below into
     * a no-op.
     */
    private var mViewModel: StudentWritingAssignmentViewModel? = null
    private var mViewModelFactory: StudentWritingAssignmentViewModelFactory? = null
    /**
     * Created with the fragment, so the requester always receives the same loader instances on
     * resume and for each request, and their results reach the response methods at the end.
     */
    private var mAssignmentLevelSelectedTaskLoader = StudentWritingAssignmentLevelSelectedTaskLoader(this::onAssignmentLevelSelectedResponse)
    private var mAssignmentToggleTaskLoader = StudentWritingAssignmentToggleTaskLoader(this::onAssignmentToggledResponse)
    /**
     * Kept in a field so the same instance can be detached and reattached around programmatic
     * selections.
     */
    private val levelSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            mViewModel?.onLevelItemSelected(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The title is set only when the view model exists and allows it; a missing title id falls
        // back to -1.
        if (mViewModel?.shouldSetActionBarTitle() == true) {
            (activity as? KazActivity)?.setActionBarTitle(
                mViewModel?.getActionBarTitleId() ?: -1,
                -1,
                false,
                R.id.nav_none
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Both loaders are handed over on every resume, not just the first.
        StudentWritingAssignmentRequester.onResume(
            this,
            mAssignmentLevelSelectedTaskLoader,
            mAssignmentToggleTaskLoader
        )
    }

    private fun initViewModel() {
        // With null arguments no view model is built, so the list gets an empty adapter and the
        // switch does nothing.
        arguments?.run {
            val tempSelectedStudent: TeacherClassChartStudentBean? =
                getParcelable("selectedStudent")
            // getBoolean returns false when the key is absent.
            val tempIsTwoPane = getBoolean("isTwoPane")
            setUpViewModel(tempSelectedStudent, tempIsTwoPane)
        }
    }

    private fun setUpViewModel(selectedStudent: TeacherClassChartStudentBean?, isTwoPane: Boolean) {
        mViewModelFactory =
            StudentWritingAssignmentViewModelFactory(
                selectedStudent,
                isTwoPane
            )
        // The factory was assigned on the previous statement, so the non-null assertion cannot
        // throw. The provider is scoped to this fragment, so the factory only matters when no view
        // model exists yet.
        mViewModel = ViewModelProvider(this, mViewModelFactory!!)[StudentWritingAssignmentViewModel::class.java]
        // Observers are bound to the view lifecycle, so they stop with the view and are registered
        // again on the next onCreateView.
        mViewModel?.mAssignmentEnabled?.observe(viewLifecycleOwner) { assignmentEnabled ->
            updateAssignmentEnabledSwitch(assignmentEnabled)
        }
        mViewModel?.mLevelIndexSelected?.observe(viewLifecycleOwner) { levelIndexSelected ->
            updateLevelList(levelIndexSelected)
        }
        // Requests start only when getContentIfNotHandled returns non-null, so a value that
        // LiveData replays to a new observer does not repeat a request that was already handled.
        mViewModel?.mTriggerAssignmentToggleRequest?.observe(viewLifecycleOwner) { triggerEvent ->
            triggerEvent.getContentIfNotHandled()
                ?.let { assignmentToggleRequestTriggered() }
        }
        mViewModel?.mTriggerAssignmentLevelRequest?.observe(viewLifecycleOwner) { triggerEvent ->
            triggerEvent.getContentIfNotHandled()
                ?.let { assignmentLevelRequestTriggered() }
        }
        // The dialog needs both unhandled content and a non-null bundle; otherwise nothing is
        // shown.
        mViewModel?.mTriggerConfirmPopup?.observe(viewLifecycleOwner) { triggerEvent ->
            triggerEvent.getContentIfNotHandled()
                ?.let { triggerEvent.bundle?.let(this::levelSelectedConfirmPopupTriggered) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initViewModel()
        return inflater.inflate(
            R.layout.teacher_class_chart_student_writing_assignment_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding = TeacherClassChartStudentWritingAssignmentFragmentBinding.bind(view)
        initLevelList()
        initAssignmentEnabledSwitch()
    }

    private fun initLevelList() {
        context?.run {
            val writingLevelListAdapterItems =
                mViewModel?.writingLevelListAdapterItems ?: mutableListOf()
            val writingLevelListAdapter = ArrayAdapter(
                this,
                R.layout.teacher_class_chart_writing_assignment_listitem,
                writingLevelListAdapterItems
            )
            writingLevelListAdapter.setDropDownViewResource(R.layout.teacher_class_chart_student_writing_assignment_dropdown_item)
            mViewBinding?.writingLevelList?.adapter = writingLevelListAdapter

            // Falls back to position 0 when there is no view model.
            val selectedLevelPosition = mViewModel?.selectedWritingLevelIndex ?: 0
            // The listener is attached only after the initial selection so that it doesn't fire for it.
            mViewBinding?.writingLevelList?.setSelection(selectedLevelPosition, false)

            mViewBinding?.writingLevelList?.onItemSelectedListener = levelSelectedListener
        }
    }

    /**
     * Called by the level observer and when the dialog is cancelled, so neither path is reported
     * back as a user selection.
     */
    private fun updateLevelList(levelIndex: Int) {
        updateLevelSelectedWithoutTriggeringOnItemSelected(levelIndex)
    }

    private fun updateLevelSelectedWithoutTriggeringOnItemSelected(levelIndex: Int) {
        // Removing the OnItemSelectedListener will set the value without further triggering the click event.
        mViewBinding?.writingLevelList?.onItemSelectedListener = null
        mViewBinding?.writingLevelList?.setSelection(levelIndex, false)

        mViewBinding?.writingLevelList?.onItemSelectedListener = levelSelectedListener
    }

    private fun initAssignmentEnabledSwitch() {
        // A click listener is used instead of a checked-change listener, so setting isChecked in
        // updateAssignmentEnabledSwitch does not call the view model again; the shown state is
        // then reset from mAssignmentEnabled.
        mViewBinding?.assignmentSwitch?.setOnClickListener {
            mViewModel?.onAssignmentSwitchClicked()
        }
    }

    private fun updateAssignmentEnabledSwitch(assignmentEnabled: Boolean) {
        mViewBinding?.assignmentSwitch?.isChecked = assignmentEnabled
    }

    private fun assignmentToggleRequestTriggered() {
        // No request is made while the view model has no URL.
        mViewModel?.assignmentToggleRequestUrl?.let {
            StudentWritingAssignmentRequester.makeToggleRequest(
                this,
                it,
                mAssignmentToggleTaskLoader
            )
        }
    }

    private fun assignmentLevelRequestTriggered() {
        mViewModel?.assignmentLevelSelectedRequestUrl?.let {
            StudentWritingAssignmentRequester.makeLevelSelectedRequest(
                this,
                it,
                mAssignmentLevelSelectedTaskLoader
            )
        }
    }

    private fun levelSelectedConfirmPopupTriggered(bundle: Bundle) {
        // getInt returns 0 if the bundle has no "position" key.
        val position = bundle.getInt("position")

        AlertDialog.Builder(context)
            .setTitle(R.string.teacher_update_assignment_dialog_title)
            .setMessage(R.string.teacher_update_assignment_dialog_disclaimer)
            .setPositiveButton(R.string.teacher_update_assignment_dialog_confirm) { _, _ ->
                mViewModel?.onLevelItemSelectedConfirmation(
                    position
                )
            }
            .setNegativeButton(R.string.teacher_update_assignment_dialog_cancel) { _, _ ->
                updateLevelList(mViewModel?.levelIndexSelected ?: 0)
            }
            .show()
    }

    /**
     * Called by the toggle loader. The bean may be null and is forwarded unchanged.
     */
    private fun onAssignmentToggledResponse(assignment: WritingAssignmentBean?) {
        mViewModel?.onAssignmentToggledResponse(assignment)
    }

    private fun onAssignmentLevelSelectedResponse(assignment: WritingAssignmentBean?) {
        mViewModel?.onAssignmentLevelSelectedResponse(assignment)
    }

    companion object {
        /**
         * The keys written here must match the ones read in initViewModel, or the view model
         * receives a null student and false.
         */
        fun newInstance(selectedStudent: TeacherClassChartStudentBean?, isTwoPane: Boolean) =
            StudentWritingAssignmentFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putParcelable("selectedStudent", selectedStudent)
                    bundle.putBoolean("isTwoPane", isTwoPane)
                }
            }
    }
}
