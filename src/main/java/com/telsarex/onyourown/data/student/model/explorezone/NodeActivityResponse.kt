/*
 * Carries one node activity as Gson reads it from JSON: its ids, display name, pop-up text, image
 * and audio, content and subtitle locations, and a nested star count.
 */
package com.telsarex.onyourown.data.student.model.explorezone

import com.google.gson.annotations.SerializedName

/**
 * The active and status flags are typed as strings, not booleans, and any missing key yields null;
 * some property names differ from their keys, e.g. pop_up_star_image_type maps to popUpImage.
 */
data class NodeActivityResponse(
    @SerializedName("activity_name")
    val activityName: String?,
    @SerializedName("activity_type_id")
    val activityTypeId: Int?,
    @SerializedName("license_delivery_id")
    val licenseDeliveryId: Int?,
    @SerializedName("resource_deployment_id")
    val resourceDeploymentId: Int?,
    @SerializedName("pop_up_star_image_type")
    val popUpImage: String?,
    @SerializedName("pop_up_text")
    val popUpText: String?,
    @SerializedName("pop_up_audio_url")
    val popUpAudioUrl: String?,
    @SerializedName("pop_up_star_count_status")
    val starCountStatus: NodeActivityStarCountStatusResponse?,
    @SerializedName("active")
    val active: String?,
    @SerializedName("content_location")
    val contentLocation: String?,
    @SerializedName("video_description")
    val videoDescription: String?,
    @SerializedName("video_subtitles_location")
    val videoSubtitlesLocation: String?,
    @SerializedName("status")
    val status: String?,
)
