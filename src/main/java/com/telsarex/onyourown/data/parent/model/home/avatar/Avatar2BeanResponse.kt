/*
 * Gson binds the avatar answer to these classes, and Avatar2BeanMapper and its helper mappers then
 * turn them into domain beans. Every field is nullable because a key missing from the JSON leaves
 * it null, and the defaults come from the mappers. The two maps share the part group id as their
 * key, which links a group to its description.
 */
package com.telsarex.onyourown.data.parent.model.home.avatar

import com.google.gson.annotations.SerializedName

/**
 * Gson model of the avatar data for rendering a child's avatar (character only: no catalog).
 */
data class Avatar2BeanResponse(
    @SerializedName("overall_reference_width") val overallReferenceWidth: Int?,
    @SerializedName("overall_reference_height") val overallReferenceHeight: Int?,
    @SerializedName("available_stars") val availableStars: Int?,
    @SerializedName("part_image_templates") val partImageTemplates: PartImageTemplatesResponse?,
    @SerializedName("message_text") val messageText: String?,
    @SerializedName("message_image") val messageImage: String?,
    @SerializedName("part_positions") val partPositions: List<PartPositionResponse>?,
    /** Keyed by part group id. */
    @SerializedName("part_groups") val partGroups: Map<String, PartGroupResponse>?,
    @SerializedName("in_use_skin_color") val inUseSkinColor: String?,
    @SerializedName("in_use_eye_color") val inUseEyeColor: String?,
    @SerializedName("in_use_part_group_ids") val inUsePartGroupIds: List<String>?,
    @SerializedName("owned_part_group_ids") val ownedPartGroupIds: List<String>?,
    /** Keyed by part group id. */
    @SerializedName("student_avatar_data") val studentAvatarData: Map<String, StudentAvatarDataResponse>?,
)

/**
 * Holds three image templates. The mapper copies each one into its own bean field rather than
 * choosing between them here.
 */
data class PartImageTemplatesResponse(
    @SerializedName("without_skin_color") val withoutSkinColor: String?,
    @SerializedName("with_skin_color") val withSkinColor: String?,
    @SerializedName("with_skin_color_and_eye_color") val withSkinColorAndEyeColor: String?,
)

/**
 * x and y are floats, while the sizes and z_index are integers. Avatar2BeanMapper sorts the mapped
 * positions by z_index.
 */
data class PartPositionResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("z_index") val zIndex: Int?,
    @SerializedName("reference_width") val referenceWidth: Int?,
    @SerializedName("reference_height") val referenceHeight: Int?,
    @SerializedName("x") val x: Float?,
    @SerializedName("y") val y: Float?,
)

/**
 * id may be missing. PartGroupMapper then uses the part_groups key in its place, for the group and
 * for all of its parts.
 */
data class PartGroupResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("category") val category: String?,
    @SerializedName("uses_skin_tone") val usesSkinTone: Boolean?,
    @SerializedName("uses_eye_color") val usesEyeColor: Boolean?,
    @SerializedName("parts") val parts: List<PartResponse>?,
)

/**
 * A part carries no group id of its own; PartMapper receives it from the enclosing group.
 */
data class PartResponse(
    @SerializedName("position") val position: String?,
    @SerializedName("image_name") val imageName: String?,
)

/**
 * Only the description is read from each student_avatar_data entry.
 */
data class StudentAvatarDataResponse(
    @SerializedName("description") val description: String?,
)
