/*
 * Declares the student's remaining Retrofit calls: recording uploads, vocabulary lookup, word
 * journal edits, explore zone progress and book favorites. Paths start with "/", so they resolve
 * from the host root. Data travels as path segments, form fields or multipart parts. Several calls
 * share response types; for example, the three explore zone calls all return ExploreZoneResponse.
 */
package com.telsarex.onyourown.data.student.api

import com.telsarex.onyourown.data.student.model.explorezone.ExploreZoneResponse
import com.telsarex.onyourown.data.student.model.favorite.ResourceFavoritedResponse
import com.telsarex.onyourown.data.student.model.recording.UploadRecordingResponse
import com.telsarex.onyourown.data.student.model.vocabcard.VocabWordResponse
import com.telsarex.onyourown.data.student.model.wordjournal.AddWordJournalWordResponse
import com.telsarex.onyourown.data.student.model.wordjournal.DeleteWordJournalWordResponse
import com.telsarex.onyourown.data.student.model.wordjournal.WordJournalListResponse
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/** The student's calls at the MobileRequestService paths of the old code. */
interface StudentApiService {
    /**
     * addedAt and area are marked encoded, so their values are inserted unescaped, while the two
     * ids are escaped. The recording part has no name in its annotation because a
     * MultipartBody.Part carries its own.
     */
    @Multipart
    @POST("/main/MobileRequestService/action/upload_practice_recording/license_delivery_id/{ldId}/student_assignment_id/{aid}/assignment_added_at/{addedAt}/application_area/{area}")
    suspend fun uploadPracticeRecording(
        @Path("ldId") licenseDeliveryId: String,
        @Path("aid") studentAssignmentId: String,
        @Path("addedAt", encoded = true) assignmentAddedAt: String,
        @Path("area", encoded = true) applicationArea: String,
        @Part recording: MultipartBody.Part
    ): UploadRecordingResponse

    /**
     * isPartial is fixed to false in the path, and recordingType fills its own segment.
     */
    @Multipart
    @POST("/main/MobileRequestService/action/recordingupload/resourceId/{resourceId}/isPartial/false/studentAssignmentId/{aid}/recordingType/{type}")
    suspend fun uploadAssessmentRecording(
        @Path("resourceId") resourceId: String,
        @Path("aid") studentAssignmentId: String,
        @Path("type") recordingType: String,
        @Part recording: MultipartBody.Part
    ): UploadRecordingResponse

    /**
     * The book word info id is placed in the path as one escaped segment.
     */
    @GET("/main/MobileRequestService/action/get_ebook_vocab_data_by_book_word_info_id/book_word_info_id/{id}")
    suspend fun getVocabWord(@Path("id") vocabWordId: String): VocabWordResponse

    /**
     * Takes no parameters and returns the whole journal list.
     */
    @GET("/main/MobileRequestService/action/get_journal_word_list")
    suspend fun getWordJournalList(): WordJournalListResponse

    /**
     * The word goes in the URL and is percent-encoded. The other five values are posted as form
     * fields, and an empty string is still sent as an empty field.
     */
    @FormUrlEncoded
    @POST("/main/MobileRequestService/action/add_journal_word/word/{word}")
    suspend fun addWordJournalWord(
        @Path("word") word: String,
        @Field("part_of_speech_name") partOfSpeech: String,
        @Field("definition") definition: String,
        @Field("sentence") sentence: String,
        @Field("synonym") synonym: String,
        @Field("antonym") antonym: String,
    ): AddWordJournalWordResponse

    /**
     * Sends the same fields as adding, plus the journal entry id in the path. The answer parses
     * into the same response type as adding.
     */
    @FormUrlEncoded
    @POST("/main/MobileRequestService/action/update_journal_word/word_journal_id/{wordId}/word/{word}")
    suspend fun updateWordJournalWord(
        @Path("wordId") wordId: String,
        @Path("word") word: String,
        @Field("part_of_speech_name") partOfSpeech: String,
        @Field("definition") definition: String,
        @Field("sentence") sentence: String,
        @Field("synonym") synonym: String,
        @Field("antonym") antonym: String,
    ): AddWordJournalWordResponse

    /**
     * Deletion is a GET with the entry id in the path.
     */
    @GET("/main/MobileRequestService/action/delete_journal_word/word_journal_id/{wordId}")
    suspend fun deleteWordJournalWord(@Path("wordId") wordId: String): DeleteWordJournalWordResponse

    @GET("/main/MobileRequestService/action/get_explore_zone")
    suspend fun getExploreZone(): ExploreZoneResponse

    /**
     * Takes no arguments and returns the same type as getExploreZone.
     */
    @GET("/main/MobileRequestService/action/progress_to_next_mission")
    suspend fun progressToNextMission(): ExploreZoneResponse

    /**
     * In this path the assignment id comes before the license delivery id, which is the reverse of
     * the upload paths.
     */
    @GET("/main/MobileRequestService/action/complete_self_paced_reward/student_assignment_id/{aid}/license_delivery_id/{ldId}")
    suspend fun completeSelfPacedReward(
        @Path("aid") studentAssignmentId: String,
        @Path("ldId") licenseDeliveryId: String,
    ): ExploreZoneResponse

    /**
     * kidsBookNum fills the kids_book_id segment.
     */
    @GET("/main/MobileRequestService/action/favorite_book/kids_book_id/{id}")
    suspend fun favoriteResource(@Path("id") kidsBookNum: String): ResourceFavoritedResponse

    /**
     * Mirrors favoriteResource, with the same parameter and response type.
     */
    @GET("/main/MobileRequestService/action/unfavorite_book/kids_book_id/{id}")
    suspend fun unfavoriteResource(@Path("id") kidsBookNum: String): ResourceFavoritedResponse
}
