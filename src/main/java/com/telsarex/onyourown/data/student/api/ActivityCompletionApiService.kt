/*
 * Declares the Retrofit calls that report a finished activity, one per activity kind. Each returns
 * an ActivityRewardResponse, except the Headsprout segment call, which returns its own response
 * type. Paths begin with "/", so Retrofit resolves them from the host root and ignores any path in
 * the base URL. Most kinds put their identifiers in the URL of a GET, the quiz kinds post form
 * fields, and the vocabulary game does both.
 */
package com.telsarex.onyourown.data.student.api

import com.telsarex.onyourown.data.student.model.activitycompletion.ActivityRewardResponse
import com.telsarex.onyourown.data.student.model.activitycompletion.HeadsproutSegmentCompletionResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The completion calls, at the paths of the url_record_* strings (res/values/urls.xml). */
interface ActivityCompletionApiService {
    @GET("/main/MobileRequestService/action/track_listen_completion/license_delivery_id/{ldId}/student_assignment_id/{aid}/assignment_added_at/{addedAt}/application_area/{area}")
    suspend fun trackActivityCompletionListen(@Path("ldId") licenseDeliveryId: String?, @Path("aid") studentAssignmentId: String?, @Path("addedAt") assignmentAddedAt: String?, @Path("area") applicationArea: String?): ActivityRewardResponse

    /**
     * Works like the listen call, with two more path segments, duration and pages, both given as
     * strings.
     */
    @GET("/main/MobileRequestService/action/track_read_completion/license_delivery_id/{ldId}/student_assignment_id/{aid}/assignment_added_at/{addedAt}/application_area/{area}/duration/{duration}/pages/{pages}")
    suspend fun trackActivityCompletionRead(@Path("ldId") licenseDeliveryId: String?, @Path("aid") studentAssignmentId: String?, @Path("addedAt") assignmentAddedAt: String?, @Path("area") applicationArea: String?, @Path("duration") duration: String?, @Path("pages") pages: String?): ActivityRewardResponse

    /**
     * A form-encoded POST in which each map entry becomes one field. Retrofit rejects a null map.
     */
    @FormUrlEncoded
    @POST("/main/MobileRequestService/action/track_quiz_completion")
    suspend fun trackActivityCompletionQuiz(@FieldMap postDataMap: Map<String, String>?): ActivityRewardResponse

    /**
     * Posts to the same path as trackActivityCompletionAlphaMatch with the same parameter and
     * return types, so the two calls differ only by name.
     */
    @FormUrlEncoded
    @POST("/main/MobileRequestService/action/track_quiz_completion_by_resource_deployment_id")
    suspend fun trackActivityCompletionAssessmentQuiz(@FieldMap postDataMap: Map<String, String>?): ActivityRewardResponse

    /**
     * Has the same request shape as the assessment quiz call.
     */
    @FormUrlEncoded
    @POST("/main/MobileRequestService/action/track_quiz_completion_by_resource_deployment_id")
    suspend fun trackActivityCompletionAlphaMatch(@FieldMap postDataMap: Map<String, String>?): ActivityRewardResponse

    /**
     * Has the same four path values as the listen call, sent to track_video_completion.
     */
    @GET("/main/MobileRequestService/action/track_video_completion/license_delivery_id/{ldId}/student_assignment_id/{aid}/assignment_added_at/{addedAt}/application_area/{area}")
    suspend fun trackActivityCompletionWatch(@Path("ldId") licenseDeliveryId: String?, @Path("aid") studentAssignmentId: String?, @Path("addedAt") assignmentAddedAt: String?, @Path("area") applicationArea: String?): ActivityRewardResponse

    /**
     * extra is marked encoded, so Retrofit inserts it unescaped, and any "/" in it adds path
     * segments after the answer. The answer itself is escaped as a single segment.
     */
    @GET("/main/MobileRequestService/action/track_interactive_lesson_completion/license_delivery_id/{ldId}/student_assignment_id/{aid}/assignment_added_at/{addedAt}/application_area/{area}/student_answer/{answer}/{extra}")
    suspend fun trackActivityCompletionInteractiveLesson(@Path("ldId") licenseDeliveryId: String?, @Path("aid") studentAssignmentId: String?, @Path("addedAt") assignmentAddedAt: String?, @Path("area") applicationArea: String?, @Path("answer") studentAnswer: String?, @Path("extra", encoded = true) extraTokens: String?): ActivityRewardResponse

    /**
     * Identified by resource deployment id instead of license delivery id, and the path has no
     * assignment date.
     */
    @GET("/main/MobileRequestService/action/track_activity_completion/resource_deployment_id/{rdId}/student_assignment_id/{aid}/application_area/{area}")
    suspend fun trackActivityCompletionWorksheet(@Path("rdId") resourceDeploymentId: String?, @Path("aid") studentAssignmentId: String?, @Path("area") applicationArea: String?): ActivityRewardResponse

    /**
     * Combines path identifiers with a form body: the ids go in the URL and the map entries are
     * posted as fields.
     */
    @FormUrlEncoded
    @POST("/main/MobileRequestService/action/track_vocab_game_completion/license_delivery_id/{ldId}/student_assignment_id/{aid}/assignment_added_at/{addedAt}/application_area/{area}")
    suspend fun trackActivityCompletionVocabGame(@Path("ldId") licenseDeliveryId: String?, @Path("aid") studentAssignmentId: String?, @Path("addedAt") assignmentAddedAt: String?, @Path("area") applicationArea: String?, @FieldMap postDataMap: Map<String, String>?): ActivityRewardResponse

    /**
     * Has the same four path values as the listen call.
     */
    @GET("/main/MobileRequestService/action/track_walt_completion/license_delivery_id/{ldId}/student_assignment_id/{aid}/assignment_added_at/{addedAt}/application_area/{area}")
    suspend fun trackActivityCompletionWalt(@Path("ldId") licenseDeliveryId: String?, @Path("aid") studentAssignmentId: String?, @Path("addedAt") assignmentAddedAt: String?, @Path("area") applicationArea: String?): ActivityRewardResponse

    /** progressData is the page's progress as path pairs, "/key/value/.../tip/seconds". */
    @GET("/main/MobileRequestService/action/track_hs_segment_completion/episode/{episode}/segment/{segment}/assignment_added_at/{addedAt}/student_assignment_id/{aid}{progress}")
    suspend fun trackActivityCompletionHeadsprout(@Path("episode") episode: String, @Path("segment") segment: String, @Path("addedAt") assignmentAddedAt: String, @Path("aid") studentAssignmentId: String, @Path("progress", encoded = true) progressData: String): HeadsproutSegmentCompletionResponse
}
