package com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment

/**
 * Sealed, so a when over these effects must cover every case. The objects carry no data and are
 * single shared instances.
 */
internal sealed interface FazAssignmentEffect {

    /**
     * Triggered when the FAZ assignment status change
     *
     * @property [isEnable] Denotes if the FAZ assignment is enabled or not
     * @property [studentId] Id of the student
     * @constructor
     */
    data class OnAssignmentStatusChanged (
        val isEnable: Boolean,
        val studentId: String
    ) : FazAssignmentEffect

    /**
     * Triggered when the student's World changed
     *
     * @property [worldId] Id of the World
     * @property [studentId] Id of the student
     * @constructor
     */
    data class OnWorldChanged (
        val worldId: Int,
        val studentId: String
    ) : FazAssignmentEffect

    /**
     * Triggered when the current assignment state is updated successfully
     *
     */
    object OnShowSuccessfullyUpdatedMessage : FazAssignmentEffect

    /**
     * Triggered when the current assignment state update failed
     *
     */
    object OnShowUpdateFailedMessage : FazAssignmentEffect

    /**
     * Triggered when the controls in the student info view needs to be enabled or disabled
     *
     */
    object OnUpdateControlsEnabled : FazAssignmentEffect

    /**
     * Triggered when the teacher is downgrading the student's World or Grade level
     *
     * @property [oldGradeIndex] Current grade level
     * @property [newGradeIndex] Grade level the teacher selected
     * @property [oldWorldIndex] Current World
     * @property [newWorldIndex] World the teacher selected
     * @constructor
     */
    data class OnConfirmStudentDownGrade (
        val oldGradeIndex: Int,
        val newGradeIndex: Int,
        val oldWorldIndex: Int,
        val newWorldIndex: Int
    ) : FazAssignmentEffect

}
