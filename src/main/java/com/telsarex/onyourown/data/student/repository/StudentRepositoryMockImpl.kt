/*
 * Stands in for the student server with hard-coded objects, so screens run without a network. The
 * three explore zone methods parse MockData.getExploreZone with a lazily made Gson and pass the
 * result through ExploreZoneMapper, the same path a JSON response would take. No state is kept
 * between calls, so writes never show up in later reads. Each call builds a new result object, so
 * changes one caller makes to a result do not reach another.
 */
package com.telsarex.onyourown.data.student.repository

import com.google.gson.Gson
import com.telsarex.onyourown.data.student.mapper.explorezone.ExploreZoneMapper
import com.telsarex.onyourown.data.student.model.explorezone.ExploreZoneResponse
import com.telsarex.onyourown.domain.student.model.explorezone.ExploreZone
import com.telsarex.onyourown.domain.student.model.favorite.ResourceFavorited
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import com.telsarex.onyourown.domain.student.model.vocabcard.VocabWord
import com.telsarex.onyourown.domain.student.model.wordjournal.AddWordJournalWord
import com.telsarex.onyourown.domain.student.model.wordjournal.DeleteWordJournalWord
import com.telsarex.onyourown.domain.student.model.wordjournal.WordJournalList
import com.telsarex.onyourown.domain.student.model.wordjournal.WordJournalWord
import com.telsarex.onyourown.domain.student.repository.StudentRepository

import java.io.File

/**
 * Canned StudentRepository: every method ignores its arguments and returns fixed data.
 */
class StudentRepositoryMockImpl(
    private val exploreZoneMapper: ExploreZoneMapper
) : StudentRepository {

    /**
     * Created on first use, which only the explore zone methods trigger.
     */
    private val gson: Gson by lazy {
        // Default settings: JSON keys are matched to ExploreZoneResponse fields by their declared
        // names unless a field is annotated otherwise.
        Gson()
    }

    /**
     * recordingFile is never opened, so the path need not exist.
     */
    override suspend fun uploadPracticeRecording(
        licenseDeliveryId: String,
        studentAssignmentId: String,
        assignmentAddedAt: String,
        applicationArea: String,
        recordingFile: File
    ): UploadRecording {
        // These ids and count differ from the assessment upload's, so output shows which upload
        // method ran.
        return UploadRecording(
            "1234",
            "12345",
            "123456",
            100,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            arrayListOf()
        )
    }

    /**
     * resourceId and recordingType are not read, so every assessment type gets the same result.
     */
    override suspend fun uploadAssessmentRecording(
        resourceId: String,
        studentAssignmentId: String,
        recordingType: String,
        recordingFile: File
    ): UploadRecording {
        // The practice upload's ids reversed ("1234" becomes "4321") and a count of 150 instead of
        // 100.
        return UploadRecording(
            "4321",
            "54321",
            "654321",
            150,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            arrayListOf()
        )
    }

    /**
     * Any wordId yields the same word "Test" as a noun, with its last two fields empty.
     */
    override suspend fun getVocabWord(
        wordId: String,
    ): VocabWord {
        return VocabWord(
            "Test",
            "noun",
            "This is a test definition",
            "This is a test sentence",
            "image credits",
            "",
            ""
        )
    }

    /**
     * Always the same two words, ids "1" and "2"; the second leaves two fields empty.
     */
    override suspend fun getWordJournalList(
    ): WordJournalList {
        return WordJournalList(
            arrayListOf(
                WordJournalWord(
                    "great",
                    "not good",
                    "Adjective",
                    "1",
                    "this is bad",
                    "horrible",
                    "bad",
                    "1"
                ),
                WordJournalWord(
                    "",
                    "the color of grapes and some flowers",
                    "Adjective",
                    "1",
                    "this is purple",
                    "",
                    "purple",
                    "2"
                )
            )
        )
    }

    /**
     * None of the six fields is checked, so empty words are accepted.
     */
    override suspend fun addWordJournalWord(
        word: String,
        partOfSpeech: String,
        definition: String,
        sentence: String,
        synonym: String,
        antonym: String
    ): AddWordJournalWord {
        // Always "1", whatever the input; updates return "2".
        return AddWordJournalWord(
            "1"
        )
    }

    /**
     * Accepts any wordId, including one that getWordJournalList does not return.
     */
    override suspend fun updateWordJournalWord(
        wordId: String,
        word: String,
        partOfSpeech: String,
        definition: String,
        sentence: String,
        synonym: String,
        antonym: String
    ): AddWordJournalWord {
        return AddWordJournalWord("2")
    }

    override suspend fun deleteWordJournalWord(
        wordId: String
    ): DeleteWordJournalWord {
        // Always reports success, but nothing is removed: getWordJournalList still returns both
        // words.
        return DeleteWordJournalWord(true)
    }

    /**
     * MockData.getExploreZone must hold JSON matching ExploreZoneResponse; malformed text makes
     * Gson throw JsonSyntaxException from each explore zone method.
     */
    override suspend fun getExploreZone(
    ): ExploreZone {
        // Parses the same mock text on every call, so each caller gets a new object.
        return exploreZoneMapper(
            gson.fromJson(
                MockData.getExploreZone,
                ExploreZoneResponse::class.java
            )
        )
    }

    override suspend fun progressToNextMission(
    ): ExploreZone {
        // Does not advance anything; returns the same explore zone as getExploreZone.
        return exploreZoneMapper(
            gson.fromJson(
                MockData.getExploreZone,
                ExploreZoneResponse::class.java
            )
        )
    }

    override suspend fun completeSelfPacedReward(
        studentAssignmentId: String,
        licenseDeliveryId: String
    ): ExploreZone {
        // The reward is not recorded; the result matches getExploreZone.
        return exploreZoneMapper(
            gson.fromJson(
                MockData.getExploreZone,
                ExploreZoneResponse::class.java
            )
        )
    }

    /**
     * Favoriting and unfavoriting return identical results, true with an empty list, so a caller
     * cannot tell them apart from the response.
     */
    override suspend fun favoriteResource(kidsBookNum: String): ResourceFavorited {
        return ResourceFavorited(true, emptyList())
    }

    override suspend fun unfavoriteResource(kidsBookNum: String): ResourceFavorited {
        return ResourceFavorited(true, emptyList())
    }

}
