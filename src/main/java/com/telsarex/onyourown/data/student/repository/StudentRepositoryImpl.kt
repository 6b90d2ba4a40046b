/*
 * Adapts the student network API to the domain repository contract: each method makes exactly one
 * call on the injected API service and passes the raw response to a mapper, invoked as a function,
 * which turns it into a domain model. Several mappers are shared by more than one method, so a
 * change to one of them affects each of its callers. Beyond the injected dependencies the class
 * holds no state and imposes no call order. Nothing here catches exceptions, so network or parsing
 * failures from the service or mappers reach the caller unchanged.
 */
package com.telsarex.onyourown.data.student.repository

import com.telsarex.onyourown.data.student.api.StudentApiService
import com.telsarex.onyourown.data.student.mapper.explorezone.ExploreZoneMapper
import com.telsarex.onyourown.data.student.mapper.favorite.ResourceFavoritedMapper
import com.telsarex.onyourown.data.student.mapper.recording.UploadRecordingMapper
import com.telsarex.onyourown.data.student.mapper.vocabcard.VocabWordMapper
import com.telsarex.onyourown.data.student.mapper.wordjournal.AddWordJournalWordMapper
import com.telsarex.onyourown.data.student.mapper.wordjournal.DeleteWordJournalWordMapper
import com.telsarex.onyourown.data.student.mapper.wordjournal.WordJournalListMapper
import com.telsarex.onyourown.domain.student.model.explorezone.ExploreZone
import com.telsarex.onyourown.domain.student.model.favorite.ResourceFavorited
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import com.telsarex.onyourown.domain.student.model.vocabcard.VocabWord
import com.telsarex.onyourown.domain.student.model.wordjournal.AddWordJournalWord
import com.telsarex.onyourown.domain.student.model.wordjournal.DeleteWordJournalWord
import com.telsarex.onyourown.domain.student.model.wordjournal.WordJournalList
import com.telsarex.onyourown.domain.student.repository.StudentRepository
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/** Implementation of the [StudentRepository] interface in the data layer. */
class StudentRepositoryImpl(
    private val apiService: StudentApiService,
    private val uploadRecordingMapper: UploadRecordingMapper,
    private val vocabWordMapper: VocabWordMapper,
    private val wordJournalListMapper: WordJournalListMapper,
    private val addWordJournalWordMapper: AddWordJournalWordMapper,
    private val deleteWordJournalWordMapper: DeleteWordJournalWordMapper,
    private val exploreZoneMapper: ExploreZoneMapper,
    private val resourceFavoritedMapper: ResourceFavoritedMapper
) : StudentRepository {
    override suspend fun uploadPracticeRecording(
        licenseDeliveryId: String,
        studentAssignmentId: String,
        assignmentAddedAt: String,
        applicationArea: String,
        recordingFile: File
    ): UploadRecording {
        // The form field is named "file" and takes the file's own name. No media type is passed to
        // asRequestBody, so the part has no content type. OkHttp reads the file only when the
        // request body is written, so the file must still exist during the call.
        val recordingPart =
            MultipartBody.Part.createFormData("file", recordingFile.name, recordingFile.asRequestBody())

        // Named arguments bind each identifier to the matching service parameter, whatever order
        // the service declares them in.
        val response = apiService.uploadPracticeRecording(
            licenseDeliveryId = licenseDeliveryId,
            studentAssignmentId = studentAssignmentId,
            assignmentAddedAt = assignmentAddedAt,
            applicationArea = applicationArea,
            recording = recordingPart
        )
        // Practice and assessment uploads both go through this mapper, so both return the same
        // UploadRecording shape.
        return uploadRecordingMapper(response)
    }

    override suspend fun uploadAssessmentRecording(
        resourceId: String,
        studentAssignmentId: String,
        recordingType: String,
        recordingFile: File
    ): UploadRecording {
        // Same multipart layout as the practice upload: field "file", the file's name, and no
        // content type.
        val recordingPart =
            MultipartBody.Part.createFormData("file", recordingFile.name, recordingFile.asRequestBody())

        // Only the identifying fields differ from the practice upload. A resource id and recording
        // type replace the license delivery, added-at and application area values.
        val response = apiService.uploadAssessmentRecording(
            resourceId = resourceId,
            studentAssignmentId = studentAssignmentId,
            recordingType = recordingType,
            recording = recordingPart
        )
        return uploadRecordingMapper(response)
    }

    override suspend fun getVocabWord(
        vocabWordId: String
    ): VocabWord {
        val response = apiService.getVocabWord(vocabWordId)
        return vocabWordMapper(response)
    }

    override suspend fun getWordJournalList(): WordJournalList {
        val response = apiService.getWordJournalList()
        return wordJournalListMapper(response)
    }

    override suspend fun addWordJournalWord(
        word: String,
        partOfSpeech: String,
        definition: String,
        sentence: String,
        synonym: String,
        antonym: String,
    ): AddWordJournalWord {
        // These arguments are positional, so their order must match the service method's parameter
        // order. Swapping, for example, synonym and antonym would not fail to compile, because
        // both are Strings.
        val response = apiService.addWordJournalWord(
            word,
            partOfSpeech,
            definition,
            sentence,
            synonym,
            antonym,
        )
        return addWordJournalWordMapper(response)
    }

    override suspend fun updateWordJournalWord(
        wordId: String,
        word: String,
        partOfSpeech: String,
        definition: String,
        sentence: String,
        synonym: String,
        antonym: String,
    ): AddWordJournalWord {
        // Also positional, with wordId first. The response is mapped by the same mapper as an add,
        // so an update yields an AddWordJournalWord.
        val response = apiService.updateWordJournalWord(
            wordId,
            word,
            partOfSpeech,
            definition,
            sentence,
            synonym,
            antonym,
        )
        return addWordJournalWordMapper(response)
    }

    override suspend fun deleteWordJournalWord(
        wordId: String,
    ): DeleteWordJournalWord {
        // The word is identified only by its id; no other word fields are sent.
        val response = apiService.deleteWordJournalWord(
            wordId,
        )
        return deleteWordJournalWordMapper(response)
    }

    override suspend fun getExploreZone(): ExploreZone {
        val response = apiService.getExploreZone()
        return exploreZoneMapper(response)
    }

    override suspend fun progressToNextMission(): ExploreZone {
        // Takes no arguments and returns the same ExploreZone model as getExploreZone.
        val response = apiService.progressToNextMission()
        return exploreZoneMapper(response)
    }

    override suspend fun completeSelfPacedReward(
        studentAssignmentId: String,
        licenseDeliveryId: String,
    ): ExploreZone {
        // Positional, with studentAssignmentId before licenseDeliveryId. This is the reverse of
        // the upload methods' parameter order, so take care when editing either side.
        val response = apiService.completeSelfPacedReward(
            studentAssignmentId,
            licenseDeliveryId,
        )
        return exploreZoneMapper(response)
    }

    override suspend fun favoriteResource(
        kidsBookNum: String,
    ): ResourceFavorited {
        val response = apiService.favoriteResource(kidsBookNum)
        // Favorite and unfavorite share one mapper and differ only in the service endpoint they
        // call.
        return resourceFavoritedMapper(response)
    }

    override suspend fun unfavoriteResource(
        kidsBookNum: String,
    ): ResourceFavorited {
        val response = apiService.unfavoriteResource(kidsBookNum)
        return resourceFavoritedMapper(response)
    }
}
