package com.telsarex.onyourown.data.student.model.booklist

import com.google.gson.annotations.SerializedName
import com.telsarex.onyourown.data.student.model.common.LevelColorsResponse

/** One level a book list can switch to; "active" marks the level shown. */
data class BookListLevelResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("book_list_id") val bookListId: String?,
    @SerializedName("colors") val colors: LevelColorsResponse?,
    @SerializedName("active") val active: Boolean?
)

/** One language a book list can switch to. */
data class BookListLanguageResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("book_list_id") val bookListId: String?,
    @SerializedName("language_id") val languageId: String?,
    @SerializedName("colors") val colors: BookListLanguageColorsResponse?
)

/** One word of a vocabulary list. */
data class VocabWordListWordResponse(
    @SerializedName("word") val word: String?,
    @SerializedName("audio_url") val audioUrl: String?
)

data class RecordingUploadRulesResponse(
    @SerializedName("allow_record") val allowRecord: Boolean?,
    @SerializedName("allow_audio_upload") val allowUpload: Boolean?
)

/** One activity of a book (listen, read, quiz...), keyed by its type in the "delivery" map. */
data class DeliveryObjectResponse(
    @SerializedName("resource_deployment_id") val resourceDeploymentId: String?,
    @SerializedName("license_delivery_id") val licenseDeliveryId: String?,
    @SerializedName("content_location") val contentLocation: String?,
    @SerializedName("start_at") val bookmark: Int?,
    @SerializedName("star_potential") val starPotential: String?,
    @SerializedName("game_type_id") val gameTypeId: String?,
    @SerializedName("next_request") val nextRequest: String?,
    @SerializedName("completion_status") val completionStatus: String?,
    @SerializedName("has_bookmark") val hasBookmark: Boolean?,
    @SerializedName("active") val active: Boolean?,
    @SerializedName("is_locked") val locked: Boolean?,
    @SerializedName("video_description") val videoDescription: String?,
    @SerializedName("video_subtitles_location") val videoSubtitlesLocation: String?,
    @SerializedName("runtime") val runtime: String?,
    @SerializedName("recording_url") val recordingUrl: String?
)
