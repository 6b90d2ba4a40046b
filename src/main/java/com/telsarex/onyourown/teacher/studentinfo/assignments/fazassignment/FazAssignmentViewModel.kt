/*
 * Holds a teacher's view of one student's assignment: the grade and world lists, which grade and
 * world are selected, whether the assignment is on, and the current level. It is filled from the
 * student bean in the saved state, then changed by dropdown and switch callbacks. Lists and flags
 * are StateFlows, while selected indices and one-off effects go through buffered channels so each
 * value reaches a collector once. Moving to a higher grade or world sends OnWorldChanged at once,
 * while moving lower sends a confirmation effect and waits for onDownGradeConfirmed or
 * onDownGradeRejected. The two Finished callbacks re-enable controls and then either restore the
 * stored options or adopt the ones returned.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model.FazActionOptionBean
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model.FazAssignmentGrade
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model.FazAssignmentWorld
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model.ToggleFazAssignmentResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class FazAssignmentViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    var studentId: String = ""
    private var teacherClassChartStudentBean: TeacherClassChartStudentBean? = null
    private var isTwoPane = false
    /**
     * -1 means nothing is selected; the has*Assignment checks below test for it.
     */
    private var currentGradeIndex = -1
    private var currentWorldIndex = -1

    private val _grades = MutableStateFlow(emptyList<FazAssignmentGrade>())
    val grades: StateFlow<List<FazAssignmentGrade>> = _grades

    private val _worlds = MutableStateFlow(emptyList<FazAssignmentWorld>())
    val worlds: StateFlow<List<FazAssignmentWorld>> = _worlds

    /**
     * A channel rather than a StateFlow, so sending the same index twice still reaches the
     * collector instead of being dropped as an equal value.
     */
    private val _selectedGradeIndex = Channel<Int>(Channel.BUFFERED)
    val selectedGradeIndex: Flow<Int> = _selectedGradeIndex.receiveAsFlow()

    private val _selectedWorldIndex = Channel<Int>(Channel.BUFFERED)
    val selectedWorldIndex: Flow<Int> = _selectedWorldIndex.receiveAsFlow()

    private val _isAssignmentEnabled = MutableStateFlow(false)
    val isAssignmentEnabled: StateFlow<Boolean> = _isAssignmentEnabled

    private val _currentLevel = MutableStateFlow(0)
    val currentLevel: StateFlow<Int> = _currentLevel

    private val _effect = Channel<FazAssignmentEffect>(Channel.BUFFERED)
    internal val effect: Flow<FazAssignmentEffect> = _effect.receiveAsFlow()

    init {
        isTwoPane = savedStateHandle["isTwoPane"] ?: false
        savedStateHandle.get<TeacherClassChartStudentBean>("selectedStudent")?.let {
            teacherClassChartStudentBean = it
            studentId = it.studentId
            // Fills grades, worlds, level and selected indices from the passed student before
            // anything collects.
            updateFazOptions(it.fazActionOptionBean)
        }
    }

    fun onGradeChanged(position: Int) {
        viewModelScope.launch {
            // With no current grade the fallback is -1, so any grade value above -1 counts as an
            // upgrade.
            val previousGradeValue = _grades.value.getOrNull(currentGradeIndex)?.grade ?: -1
            val selectedGrade = _grades.value[position]
            // first() throws if the chosen grade has no worlds.
            val selectedWorldId = selectedGrade.worlds.first().id

            // A downgrade is only proposed here: the worlds list is left alone, and world 0 of the
            // new grade is the suggested target.
            if (selectedGrade.grade < previousGradeValue) {
                _effect.send(
                    FazAssignmentEffect.OnConfirmStudentDownGrade(
                        oldGradeIndex = currentGradeIndex,
                        newGradeIndex = position,
                        oldWorldIndex = currentWorldIndex,
                        newWorldIndex = 0
                    )
                )
            }
            //reload only if the grade goes up
            else if (selectedGrade.grade > previousGradeValue) {
                _effect.send(FazAssignmentEffect.OnWorldChanged(selectedWorldId, studentId))
                // The list is swapped and world 0 is selected, which matches the id sent just
                // above.
                _worlds.value = selectedGrade.worlds
                updateWorldIndex(0)
            }
            // Runs in every branch, including a downgrade, so a rejection must pass back
            // oldGradeIndex to undo it; an equal grade sends no effect.
            updateGradeIndex(position)
        }
    }

    fun onWorldChanged(position: Int) {
        viewModelScope.launch {
            // Uses the same -1 fallback as onGradeChanged, so with no world selected any world
            // number above -1 counts as going up.
            val previousWorld = _worlds.value.getOrNull(currentWorldIndex)?.number ?: -1
            val selectedWorld = _worlds.value[position]
            if (selectedWorld.number < previousWorld) {
                _effect.send(
                    FazAssignmentEffect.OnConfirmStudentDownGrade(
                        oldGradeIndex = currentGradeIndex,
                        newGradeIndex = currentGradeIndex,
                        oldWorldIndex = currentWorldIndex,
                        newWorldIndex = position
                    )
                )
            }
            //reload only if the world goes up.
            else if (selectedWorld.number > previousWorld) {
                val assignmentValue = selectedWorld.id
                _effect.send(FazAssignmentEffect.OnWorldChanged(assignmentValue, studentId))
            }
            // As with grades, the index moves even while a downgrade waits for confirmation.
            updateWorldIndex(position)
        }
    }

    fun onDownGradeConfirmed(gradePosition: Int, worldPosition: Int) {
        viewModelScope.launch {
            // Both positions must be valid for that grade, or the indexing throws.
            val selectedGrade = _grades.value[gradePosition]
            val selectedWorld = selectedGrade.worlds[worldPosition]

            // The new grade's worlds are published before the indices, so the indices point into
            // the list they belong to.
            _worlds.value = selectedGrade.worlds
            updateGradeIndex(gradePosition)
            updateWorldIndex(worldPosition)
            _effect.send(FazAssignmentEffect.OnWorldChanged(selectedWorld.id, studentId))
        }
    }

    fun onDownGradeRejected(gradePosition: Int, worldPosition: Int) {
        // Restores the indices that onGradeChanged or onWorldChanged already moved, without
        // sending any request effect.
        updateGradeIndex(gradePosition)
        updateWorldIndex(worldPosition)
    }

    fun onAssignmentStatusChanged(isChecked: Boolean) = viewModelScope.launch {
        // Only a real change is forwarded, so setting the switch to the value it already has sends
        // nothing.
        if (isChecked != _isAssignmentEnabled.value) {
            _isAssignmentEnabled.value = isChecked
            _effect.send(FazAssignmentEffect.OnAssignmentStatusChanged(isChecked, studentId))
        }
    }

    fun onToggleAssignmentFinished(response: ToggleFazAssignmentResponse?) = viewModelScope.launch {
        _effect.send(FazAssignmentEffect.OnUpdateControlsEnabled)
        if (response == null || !response.isSuccessful) {
            _effect.send(FazAssignmentEffect.OnShowUpdateFailedMessage)
            // With no argument this re-applies the stored bean's options, undoing the change made
            // to _isAssignmentEnabled before the request.
            updateFazOptions()
            return@launch
        }
        _effect.send(FazAssignmentEffect.OnShowSuccessfullyUpdatedMessage)
        // On success, the stored bean's isTurnedOn is updated so that a later revert keeps the new
        // state.
        teacherClassChartStudentBean?.apply {
            fazActionOptionBean = fazActionOptionBean?.copy(isTurnedOn = _isAssignmentEnabled.value)
        }
    }

    fun onChangeWorldFinished(studentInfo: TeacherClassChartStudentBean?) = viewModelScope.launch {
        _effect.send(FazAssignmentEffect.OnUpdateControlsEnabled)
        if (studentInfo == null) {
            _effect.send(FazAssignmentEffect.OnShowUpdateFailedMessage)
            // On failure, selections go back to the last stored options.
            updateFazOptions()
        } else {
            _effect.send(FazAssignmentEffect.OnShowSuccessfullyUpdatedMessage)
            // On success, the returned options are also written into the stored bean by
            // updateFazOptions.
            updateFazOptions(studentInfo.fazActionOptionBean)
        }
    }

    private fun updateFazOptions(
        fazActionOptionBean: FazActionOptionBean? = teacherClassChartStudentBean?.fazActionOptionBean
    ) {
        // Null options leave every flow and index unchanged.
        if (fazActionOptionBean == null) {
            return
        }
        teacherClassChartStudentBean?.fazActionOptionBean = fazActionOptionBean
        _isAssignmentEnabled.value = fazActionOptionBean.isTurnedOn
        _currentLevel.value = fazActionOptionBean.currentLevel
        _grades.value = fazActionOptionBean.grades
        // If no grade name matches, the index is -1, the worlds list becomes empty and the world
        // index also becomes -1.
        val gradeIndex = fazActionOptionBean.grades.indexOfFirst {
            it.name == fazActionOptionBean.currentGrade
        }
        updateGradeIndex(gradeIndex)
        _worlds.value = fazActionOptionBean.grades.getOrNull(gradeIndex)?.worlds ?: emptyList()
        val worldIndex = _worlds.value.indexOfFirst {
            it.number == fazActionOptionBean.currentWorld
        }
        updateWorldIndex(worldIndex)
    }

    /**
     * The field is written inside the launched coroutine, not at the moment of the call.
     */
    private fun updateWorldIndex(newValue: Int): Job = viewModelScope.launch {
        currentWorldIndex = newValue
        _selectedWorldIndex.send(newValue)
    }

    private fun updateGradeIndex(newValue: Int): Job = viewModelScope.launch {
        currentGradeIndex = newValue
        _selectedGradeIndex.send(newValue)
    }

    fun shouldSetActionBarTitle() = !isTwoPane

    /**
     * Example: switched off with grade -1 and world -1 means no assignment, so the dropdowns are
     * enabled and the switch is disabled.
     */
    fun hasNoAssignment() = !isAssignmentEnabled.value && (currentGradeIndex == -1 || currentWorldIndex == -1)

    fun hasDisabledAssignment() = !isAssignmentEnabled.value && (currentGradeIndex != -1 || currentWorldIndex != -1)

    fun hasEnabledAssignment() = isAssignmentEnabled.value && (currentGradeIndex != -1 || currentWorldIndex != -1)

    /**
     * The switch becomes usable once a grade or world index is set.
     */
    fun isAssignmentToggleEnabled() = hasDisabledAssignment() || hasEnabledAssignment()

    /**
     * Example: switched on with grade 1 and world 0 enables the dropdowns; switched off with the
     * same indices locks them.
     */
    fun areDropDownsEnabled() = hasNoAssignment() || hasEnabledAssignment()
}
