/*
 * Shows a switch that turns a student's assignment on or off and two spinners for picking a grade
 * and a world. Every user action goes to FazAssignmentViewModel, and the fragment renders the
 * flows that view model exposes. One-off requests come back through its effect flow: confirmation
 * dialogs, background tasks, snackbars and re-evaluating which controls are enabled. The tasks run
 * through TaskRunner with the two task loaders, whose callbacks hand results back to the view
 * model so it can emit the next effects. onCreateView must assign binding before onViewCreated
 * wires listeners and observers, since all of them touch the views.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.loader.app.LoaderManager
import com.google.android.material.snackbar.Snackbar
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.databinding.TeacherClassChartStudentFazAssignmentFragmentBinding
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model.FazAssignmentGrade
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model.FazAssignmentWorld
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model.ToggleFazAssignmentResponse
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.taskloader.ChangeWorldFoundationAssignmentTaskLoader
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.taskloader.ToggleFoundationAssignmentTaskLoader
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Hilt generates the Hilt_FazAssignmentFragment superclass from this annotation, and the fragment
 * has to extend it for injection to take effect.
 */
@AndroidEntryPoint
class FazAssignmentFragment : Hilt_FazAssignmentFragment(), AnalyticsTrackable {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: TeacherClassChartStudentFazAssignmentFragmentBinding
    /**
     * Scoped to this fragment, so the view model and its state outlive view recreation while the
     * fragment itself remains.
     */
    internal val viewModel: FazAssignmentViewModel by viewModels()

    /**
     * Built when the fragment is constructed; the bound method references route task results into
     * this fragment instance.
     */
    private val toggleFoundationAssignmentTaskLoader = ToggleFoundationAssignmentTaskLoader(
        this::onToggleFoundationAssignmentResponse
    )
    private val changeWorldFoundationAssignmentTaskLoader =
        ChangeWorldFoundationAssignmentTaskLoader(
            this::onChangeWorldFoundationAssignmentResponse
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = TeacherClassChartStudentFazAssignmentFragmentBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    /**
     * Controls get their enabled state last, so they reflect the view model as soon as listeners
     * and observers are in place, before any effect arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupObservers()
        updateControlsEnabled()
    }

    /**
     * Passing a null theme resolves the color without theme attributes.
     */
    @ColorInt
    private fun cardBackgroundEnabled(): Int {
        return ResourcesCompat.getColor(
            resources,
            R.color.teachermode_card_background,
            null
        )
    }

    @ColorInt
    private fun cardBackgroundDisabled(): Int {
        return ResourcesCompat.getColor(
            resources,
            R.color.teachermode_card_background_disabled,
            null
        )
    }

    /**
     * The switch and the two spinners use separate view model flags, and the grade and world
     * spinners are always enabled or disabled together, each with its card tinted to match.
     */
    internal fun updateControlsEnabled() {
        if (viewModel.isAssignmentToggleEnabled()) {
            binding.assignmentSwitch.isEnabled = true
            binding.assignmentSwitchCard.setCardBackgroundColor(cardBackgroundEnabled())
        } else {
            binding.assignmentSwitch.isEnabled = false
            binding.assignmentSwitchCard.setCardBackgroundColor(cardBackgroundDisabled())
        }

        if (viewModel.areDropDownsEnabled()) {
            binding.gradeListSpinner.isEnabled = true
            binding.changeGradeCard.setCardBackgroundColor(cardBackgroundEnabled())
            binding.worldListSpinner.isEnabled = true
            binding.changeWorldCard.setCardBackgroundColor(cardBackgroundEnabled())
        } else {
            binding.gradeListSpinner.isEnabled = false
            binding.changeGradeCard.setCardBackgroundColor(cardBackgroundDisabled())
            binding.worldListSpinner.isEnabled = false
            binding.changeWorldCard.setCardBackgroundColor(cardBackgroundDisabled())
        }
    }

    private fun setupListeners() {
        // CompoundButton also calls this listener when the isChecked observer below changes the
        // checked state, so the view model receives programmatic updates as well as taps.
        binding.assignmentSwitch.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            viewModel.onAssignmentStatusChanged(isChecked)
        }

        // Spinner item 0 is not a list entry, so spinner positions are list indices plus one
        binding.gradeListSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // For example, position 3 becomes onGradeChanged(2), and selecting position 0
                // sends nothing.
                if (position != 0) viewModel.onGradeChanged(position - 1)
            }

            // Intentionally empty; losing a selection leaves the view model unchanged.
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        binding.worldListSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Same offset rule as grades: position 1 maps to world index 0.
                if (position != 0) viewModel.onWorldChanged(position - 1)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    /**
     * Each flow is collected in its own coroutine so that a long-running collect cannot block the
     * others. repeatOnLifecycle cancels the collectors when the view drops below RESUMED and
     * restarts them on each resume.
     */
    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.isAssignmentEnabled.collect {
                    binding.assignmentSwitch.isChecked = it
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.currentLevel.collect {
                    binding.currentLevelTxt.text = getString(
                        R.string.teacher_student_assignment_current_level,
                        it.toString()
                    )
                    // A level of 0 hides the text rather than showing a zero level.
                    binding.currentLevelTxt.visibility =
                        if (it == 0) View.GONE else View.VISIBLE
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Each emission installs a fresh adapter. That resets the spinner, so the
                // selected-index collector must apply the selection again.
                viewModel.grades.collect {
                    setupGradesSpinner(it)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.worlds.collect {
                    setupWorldsSpinner(it)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.selectedGradeIndex.collect {
                    // List index plus one gives the spinner position; for example, index 2 selects
                    // position 3, and index -1 selects the placeholder at 0. Passing false sets
                    // the selection without animation.
                    binding.gradeListSpinner.setSelection(it + 1, false)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.selectedWorldIndex.collect {
                    binding.worldListSpinner.setSelection(it + 1, false)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Effects are one-off instructions from the view model. Each branch either shows
                // UI or starts a background task whose result is later fed back to the view model.
                viewModel.effect.collect {
                    when (it) {
                        is FazAssignmentEffect.OnConfirmStudentDownGrade -> showDownGradeConfirmationDialog(
                            it.oldGradeIndex,
                            it.newGradeIndex,
                            it.oldWorldIndex,
                            it.newWorldIndex
                        )
                        is FazAssignmentEffect.OnAssignmentStatusChanged -> runToggleAssignment(
                            it.isEnable,
                            it.studentId
                        )
                        is FazAssignmentEffect.OnWorldChanged -> runWorldChangeTask(
                            it.worldId,
                            it.studentId
                        )
                        // Re-reads both enabled flags, for example after a task finishes and the
                        // view model's state has changed.
                        FazAssignmentEffect.OnUpdateControlsEnabled -> updateControlsEnabled()
                        FazAssignmentEffect.OnShowSuccessfullyUpdatedMessage -> {
                            showSnackbarMessage(R.string.teacher_faz_assignment_successfully_updated_message)
                        }
                        FazAssignmentEffect.OnShowUpdateFailedMessage -> {
                            showSnackbarMessage(R.string.teacher_faz_assignment_update_failed_message)
                        }
                    }
                }
            }
        }
    }

    /**
     * requireView throws when there is no view; here it is reached only from effect collectors
     * that run while the view is resumed.
     */
    internal fun showSnackbarMessage(@StringRes messageId: Int) {
        Snackbar.make(requireView(), getString(messageId), Snackbar.LENGTH_LONG).show()
    }

    /**
     * A new adapter replaces any previous one rather than updating its data.
     */
    internal fun setupGradesSpinner(grades: List<FazAssignmentGrade>) {
        val context = requireContext()
        val adapter = GradeAdapter(context, grades)
        binding.gradeListSpinner.adapter = adapter
    }

    internal fun setupWorldsSpinner(worlds: List<FazAssignmentWorld>) {
        val context = requireContext()
        val adapter = WorldAdapter(context, worlds)
        binding.worldListSpinner.adapter = adapter
    }

    /**
     * Only the effect collector calls this, when the view model asks for confirmation before a
     * change it treats as a downgrade. The answer returns through onDownGradeConfirmed or
     * onDownGradeRejected.
     */
    internal fun showDownGradeConfirmationDialog(
        oldGradeIndex: Int,
        newGradeIndex: Int,
        oldWorldIndex: Int,
        newWorldIndex: Int
    ) {
        // Both old and new indices are captured so that a rejection can put both spinners back.
        // Dismissing with back or an outside touch is handled the same way as a rejection.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.teacher_update_assignment_dialog_title)
            .setMessage(R.string.teacher_faz_assignment_downgrade_dialog_disclaimer)
            .setPositiveButton(R.string.teacher_faz_assignment_downgrade_dialog_confirm) { _, _ ->
                viewModel.onDownGradeConfirmed(newGradeIndex, newWorldIndex)
            }
            .setNegativeButton(R.string.teacher_faz_assignment_downgrade_dialog_cancel) { _, _ ->
                viewModel.onDownGradeRejected(oldGradeIndex, oldWorldIndex)
            }
            .setOnCancelListener {
                viewModel.onDownGradeRejected(oldGradeIndex, oldWorldIndex)
            }
            .show()
    }

    internal fun runToggleAssignment(status: Boolean, studentId: String?) {
        // The capacity of 2 matches the two entries put below; a null studentId is stored as a
        // null string value.
        val data = Bundle(2)
        data.putBoolean("status", status)
        data.putString("student_id", studentId)

        // The loader manager is tied to this fragment, so the task's loader follows the fragment's
        // lifecycle.
        val loaderManager = LoaderManager.getInstance(this)
        TaskRunner.execute(
            R.integer.task_teacher_student_faz_assignment_toggle_task,
            0,
            fragmentManager,
            loaderManager,
            toggleFoundationAssignmentTaskLoader,
            toggleFoundationAssignmentTaskLoader,
            true,
            data
        )
    }

    internal fun runWorldChangeTask(worldId: Int, studentId: String?) {
        // Packs the world id and student id under the keys this task's loader receives, in the
        // same way as the toggle task above.
        val data = Bundle(2)
        data.putInt("world_id", worldId)
        data.putString("student_id", studentId)
        val loaderManager = LoaderManager.getInstance(this)
        TaskRunner.execute(
            R.integer.task_teacher_student_faz_assignment_world_task,
            0,
            fragmentManager,
            loaderManager,
            changeWorldFoundationAssignmentTaskLoader,
            changeWorldFoundationAssignmentTaskLoader,
            true,
            data
        )
    }

    /**
     * The response may be null; the view model decides which effects, such as a failure snackbar
     * or a control update, follow from it.
     */
    internal fun onToggleFoundationAssignmentResponse(response: ToggleFazAssignmentResponse?) {
        viewModel.onToggleAssignmentFinished(response)
    }

    /**
     * Passes the updated student, or null, to the view model, which then emits the follow-up
     * effects.
     */
    internal fun onChangeWorldFoundationAssignmentResponse(studentBean: TeacherClassChartStudentBean?) {
        viewModel.onChangeWorldFinished(studentBean)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model decides whether to set the title, for example so that it is skipped in
        // one layout mode.
        if (viewModel.shouldSetActionBarTitle()) {
            // The safe cast means that a host activity of any other type gets no title change and
            // no error.
            val kazActivity = activity as? KazActivity
            kazActivity?.setActionBarTitle(
                R.string.teacher_student_assignment_faz_assignment_header,
                -1,
                false,
                R.id.nav_none
            )
        }
    }

    companion object {
        /**
         * Stores the student under "selectedStudent" and the layout flag under "isTwoPane".
         * Setting arguments before the fragment is attached keeps them available after the system
         * recreates it.
         */
        fun newInstance(studentBean: TeacherClassChartStudentBean, isTwoPane: Boolean):
                FazAssignmentFragment {
            return FazAssignmentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("selectedStudent", studentBean)
                    putBoolean("isTwoPane", isTwoPane)
                }
            }
        }
    }
}
