/*
 * Every call suspends and returns a model of the server's reply. Adding and updating a journal
 * word both answer with AddWordJournalWord, which holds the word's id and may be null. The calls
 * that move Explore Zone progress return the whole ExploreZone, so a caller can redraw from the
 * result without fetching it again.
 */
package com.telsarex.onyourown.domain.student.repository

import com.telsarex.onyourown.domain.student.model.explorezone.ExploreZone
import com.telsarex.onyourown.domain.student.model.favorite.ResourceFavorited
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import com.telsarex.onyourown.domain.student.model.vocabcard.VocabWord
import com.telsarex.onyourown.domain.student.model.wordjournal.AddWordJournalWord
import com.telsarex.onyourown.domain.student.model.wordjournal.DeleteWordJournalWord
import com.telsarex.onyourown.domain.student.model.wordjournal.WordJournalList
import java.io.File

/** The signed-in student's own data: recordings, vocabulary, word journal, Explore Zone, favorites. */
interface StudentRepository {
    /**
     * Practice recordings are tied to a license delivery, an assignment, the date that assignment
     * was added, and an application area.
     */
    suspend fun uploadPracticeRecording(
        licenseDeliveryId: String,
        studentAssignmentId: String,
        assignmentAddedAt: String,
        applicationArea: String,
        recordingFile: File
    ): UploadRecording

    /**
     * Assessment recordings name the resource and a recording type instead of the delivery and
     * date fields.
     */
    suspend fun uploadAssessmentRecording(
        resourceId: String,
        studentAssignmentId: String,
        recordingType: String,
        recordingFile: File
    ): UploadRecording

    suspend fun getVocabWord(vocabWordId: String): VocabWord

    suspend fun getWordJournalList(): WordJournalList

    suspend fun addWordJournalWord(
        word: String,
        partOfSpeech: String,
        definition: String,
        sentence: String,
        synonym: String,
        antonym: String,
    ): AddWordJournalWord

    /**
     * Takes the same fields as add, in the same order, with the wordId of the word to change
     * placed first.
     */
    suspend fun updateWordJournalWord(
        wordId: String,
        word: String,
        partOfSpeech: String,
        definition: String,
        sentence: String,
        synonym: String,
        antonym: String,
    ): AddWordJournalWord

    /**
     * The reply only says whether the word was deleted.
     */
    suspend fun deleteWordJournalWord(wordId: String): DeleteWordJournalWord

    suspend fun getExploreZone(): ExploreZone

    suspend fun progressToNextMission(): ExploreZone

    suspend fun completeSelfPacedReward(studentAssignmentId: String, licenseDeliveryId: String): ExploreZone

    /**
     * Favoriting and unfavoriting are both keyed by kidsBookNum, and both answer with
     * ResourceFavorited.
     */
    suspend fun favoriteResource(kidsBookNum: String): ResourceFavorited

    suspend fun unfavoriteResource(kidsBookNum: String): ResourceFavorited
}
