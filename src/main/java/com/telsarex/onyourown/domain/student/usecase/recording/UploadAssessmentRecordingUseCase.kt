/*
 * Uploads an assessment recording through StudentRepository and returns the UploadRecording it
 * gets back; the dispatcher is handed on to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.recording

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import com.telsarex.onyourown.domain.student.repository.StudentRepository
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Use case to upload a recording made during an assessment.
 */
class UploadAssessmentRecordingUseCase(
    private val repository: StudentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<UploadAssessmentRecordingUseCase.Params, UploadRecording>(dispatcher) {
    
    /**
     * Holds three Strings and a File; the file is not opened or checked for existence here.
     */
    data class Params(
        val resourceId: String,
        val studentAssignmentId: String,
        val recordingType: String,
        val recordingFile: File
    )
    
    override suspend fun execute(parameters: Params): UploadRecording {
        /**
         * Named arguments tie each field to its repository parameter, so the three same-typed
         * Strings cannot be swapped by position.
         */
        return repository.uploadAssessmentRecording(
            resourceId = parameters.resourceId,
            studentAssignmentId = parameters.studentAssignmentId,
            recordingType = parameters.recordingType,
            recordingFile = parameters.recordingFile
        )
    }
}
