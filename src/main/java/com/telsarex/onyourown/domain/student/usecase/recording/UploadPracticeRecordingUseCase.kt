/*
 * Uploads a practice recording through StudentRepository and returns the UploadRecording it gets
 * back; the dispatcher is handed on to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.recording

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import com.telsarex.onyourown.domain.student.repository.StudentRepository
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Use case to upload a recording made during practice.
 */
class UploadPracticeRecordingUseCase(
    private val repository: StudentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<UploadPracticeRecordingUseCase.Params, UploadRecording>(dispatcher) {
    
    /**
     * Compared with the assessment upload, a license delivery id, assignmentAddedAt and an
     * application area take the place of the resource id and recording type; assignmentAddedAt
     * stays a String and is not parsed here.
     */
    data class Params(
        val licenseDeliveryId: String,
        val studentAssignmentId: String,
        val assignmentAddedAt: String,
        val applicationArea: String,
        val recordingFile: File,
    )
    
    override suspend fun execute(parameters: Params): UploadRecording {
        /**
         * Named arguments keep the four String fields matched to their repository parameters
         * regardless of position.
         */
        return repository.uploadPracticeRecording(
            licenseDeliveryId = parameters.licenseDeliveryId,
            studentAssignmentId = parameters.studentAssignmentId,
            assignmentAddedAt = parameters.assignmentAddedAt,
            applicationArea = parameters.applicationArea,
            recordingFile = parameters.recordingFile,
        )
    }

}
