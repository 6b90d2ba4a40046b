/*
 * Mirrors one student's writing assignment into screen state and turns user actions into one-shot
 * request events. The enabled flag and the selected level live in LiveData whose setters also
 * write through to the student's assignment bean and action option, so the screen and the student
 * data change together. A switch click or a confirmed level choice updates that state first and
 * then fires an event. The URL getters read the updated state, and the matching response method
 * stores the returned bean on the student and re-reads it into the LiveData.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telsarex.lazlibrary.event.Event
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.testrunner.TestRunner
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.WritingActionOptionBean
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.WritingAssignmentBean
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.WritingAssignmentLevelBean

class StudentWritingAssignmentViewModel(
    private val mSelectedStudent: TeacherClassChartStudentBean?,
    private val mIsTwoPane: Boolean
) : ViewModel() {
    /**
     * Must be declared above the init block: init goes through the assignmentEnabled setter, and
     * property initialisers run in source order, so a later declaration would still be null at
     * that point.
     */
    private val _mAssignmentEnabled = MutableLiveData<Boolean>()
    val mAssignmentEnabled: LiveData<Boolean>
        get() = _mAssignmentEnabled
    /**
     * Reads false until a value has been set. Writing sets the bean's flag, the action option's
     * isTurnedOn and the LiveData; the bean and option writes are skipped when they are null.
     */
    var assignmentEnabled
        get() = _mAssignmentEnabled.value ?: false
        set(isEnabled) {
            writingAssignmentBean?.isEnabled = isEnabled
            writingActionOptionBean?.isTurnedOn = isEnabled
            _mAssignmentEnabled.value = isEnabled
        }

    private val _mLevelIndexSelected = MutableLiveData<Int>()
    val mLevelIndexSelected: LiveData<Int>
        get() = _mLevelIndexSelected
    /**
     * Reads 0 until a value has been set. Writing also stores the index on the bean without a
     * range check, so callers check the range first.
     */
    var levelIndexSelected
        get() = _mLevelIndexSelected.value ?: 0
        set(levelIndex) {
            writingAssignmentBean?.selectedLevelIndex = levelIndex
            _mLevelIndexSelected.value = levelIndex
        }

    private val _mTriggerAssignmentToggleRequest = MutableLiveData<Event<Unit>>()
    val mTriggerAssignmentToggleRequest: LiveData<Event<Unit>>
        get() = _mTriggerAssignmentToggleRequest

    private fun triggerAssignmentToggleRequest() {
        _mTriggerAssignmentToggleRequest.value = Event(Unit)
    }

    private val _mTriggerAssignmentLevelRequest = MutableLiveData<Event<Unit>>()
    val mTriggerAssignmentLevelRequest: LiveData<Event<Unit>>
        get() = _mTriggerAssignmentLevelRequest

    private fun triggerAssignmentLevelRequest() {
        _mTriggerAssignmentLevelRequest.value = Event(Unit)
    }

    private val _mTriggerConfirmPopup = MutableLiveData<Event<Unit>>()
    val mTriggerConfirmPopup: LiveData<Event<Unit>>
        get() = _mTriggerConfirmPopup

    /**
     * The chosen position travels in the bundle under the key "position"; when TestRunner.isTest()
     * is true the bundle is sent empty.
     */
    private fun triggerConfirmPopup(position: Int) {
        val bundle = Bundle()
        if (!TestRunner.isTest()) {
            bundle.putInt("position", position)
        }
        _mTriggerConfirmPopup.value = Event(Unit, bundle)
    }

    /**
     * Seeds the LiveData from whatever bean the student already holds.
     */
    init {
        updateWritingAssignmentViews()
    }

    /**
     * With no student or no bean the screen shows disabled and level 0. Because this goes through
     * the setters, it also copies the bean's enabled flag onto the action option.
     */
    private fun updateWritingAssignmentViews() {
        assignmentEnabled = if (writingAssignmentBean != null) {
            writingAssignmentBean!!.isEnabled
        } else false
        levelIndexSelected = if (writingAssignmentBean != null) {
            writingAssignmentBean!!.selectedLevelIndex
        } else 0
    }

    val writingActionOptionBean: WritingActionOptionBean?
        get() = if (mSelectedStudent != null) {
            mSelectedStudent.writingActionOption
        } else null

    /**
     * Neither bean getter has a backing field; each call reads the student again, so a bean
     * replaced in setWritingAssignmentBean is seen at once.
     */
    val writingAssignmentBean: WritingAssignmentBean?
        get() = if (mSelectedStudent != null) {
            mSelectedStudent.writingAssignmentBean
        } else null

    private fun setWritingAssignmentBean(writingAssignmentBean: WritingAssignmentBean) {
        mSelectedStudent?.writingAssignmentBean = writingAssignmentBean
        if (mSelectedStudent != null) {
            mSelectedStudent.writingActionOption?.isTurnedOn =
                writingAssignmentBean.isEnabled
        }
        // The bean has already been replaced, so the name is looked up in the new level list, but
        // with the index still held in the LiveData, which is only refreshed by
        // updateWritingAssignmentViews below.
        if (mSelectedStudent != null) {
            mSelectedStudent.writingActionOption?.assignmentName =
                writingAssignmentBeanName
        }
        updateWritingAssignmentViews()
    }

    fun shouldSetActionBarTitle() = !mIsTwoPane

    /**
     * When the bean reports progress the change waits for a confirm popup; otherwise it is applied
     * at once. With no bean nothing happens.
     */
    fun onLevelItemSelected(position: Int) {
        writingAssignmentBean?.let {
            if (it.hasProgress) {
                triggerConfirmPopup(position)
            } else {
                onLevelItemSelectedConfirmation(position)
            }
        }
    }

    fun onLevelItemSelectedConfirmation(position: Int) {
        val assignmentBean = writingAssignmentBean
        // With 3 levels, positions 0 to 2 are applied and raise the level event; 3 or -1 are
        // ignored and raise no event.
        if (assignmentBean != null && position >= 0 && position < assignmentBean.levelList.size) {
            levelIndexSelected = position
            triggerAssignmentLevelRequest()
        }
    }

    val writingLevelListAdapterItems: ArrayList<String>?
        get() = writingAssignmentBean?.getLevelListNames()

    val selectedWritingLevelIndex: Int?
        get() = writingAssignmentBean?.selectedLevelIndex

    fun onAssignmentSwitchClicked() {
        // The flag is flipped before the event fires, so assignmentToggleRequestUrl read
        // afterwards matches the new state.
        assignmentEnabled = !assignmentEnabled
        triggerAssignmentToggleRequest()
    }

    val assignmentToggleRequestUrl: String?
        get() = if (assignmentEnabled) {
            writingAssignmentBean?.setEnabledUrl
        } else {
            writingAssignmentBean?.setDisabledUrl
        }

    val assignmentLevelSelectedRequestUrl: String?
        get() {
            val assignmentBean = writingAssignmentBean
            return if (assignmentBean != null &&
                levelIndexSelected >= 0 &&
                levelIndexSelected < assignmentBean.levelList.size
            ) {
                // The as cast throws ClassCastException if the list holds any other type.
                val levelBean = assignmentBean.levelList[levelIndexSelected] as WritingAssignmentLevelBean
                levelBean.levelSaveUrl
            } else null
        }

    val writingAssignmentBeanName: String
        get() {
            var name = ""
            writingAssignmentBean?.let {
                if (levelIndexSelected >= 0 && levelIndexSelected < it.levelList.size) {
                    val levelBean = it.levelList[levelIndexSelected] as WritingAssignmentLevelBean
                    // A levelName of "3" gives "Grade 3 Pack 1"; with no bean or an out-of-range
                    // index the result is the empty string.
                    name = "Grade ${levelBean.levelName} Pack 1"
                }
            }
            return name
        }

    /**
     * A null response leaves the student and the LiveData unchanged; the same holds for the level
     * response below.
     */
    fun onAssignmentToggledResponse(assignmentBean: WritingAssignmentBean?) {
        if (assignmentBean != null) {
            setWritingAssignmentBean(assignmentBean)
        }
    }

    fun onAssignmentLevelSelectedResponse(assignmentBean: WritingAssignmentBean?) {
        if (assignmentBean != null) {
            setWritingAssignmentBean(assignmentBean)
        }
    }

    fun getActionBarTitleId(): Int {
        return R.string.teacher_student_assignment_writing_assignment_header
    }

    companion object
}
