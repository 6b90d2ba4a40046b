/*
 * Turns the avatar rendering answer into one Avatar2Bean by handing each nested piece to an
 * injected mapper: part positions one by one, part groups together with their map keys, and
 * student avatar data by value. Missing numbers become 0, and a missing skin tone or eye color
 * takes the bean's default. Missing lists and maps stay null rather than becoming empty.
 */
package com.telsarex.onyourown.data.parent.mapper.home.avatar

import com.telsarex.onyourown.data.parent.model.home.avatar.Avatar2BeanResponse
import com.telsarex.onyourown.domain.common.model.beans.Avatar2Bean

/**
 * The avatar for rendering only: part positions sorted by z-index, the part groups, the parts in
 * use and their descriptions. The catalog is not part of this answer.
 */
class Avatar2BeanMapper(
    private val partPositionBeanMapper: PartPositionBeanMapper,
    private val partGroupMapper: PartGroupMapper,
    private val studentAvatarDataMapper: StudentAvatarDataMapper,
) {
    /**
     * Positions are mapped first and then sorted, so a missing z_index counts as 0. sortedBy is
     * stable, so equal z-indexes keep server order; for example, z 3, null, 1 sorts as null(0), 1,
     * 3. mapValues keeps each map key, and partGroupMapper also gets that key so that a group
     * without its own id can use it.
     */
    operator fun invoke(type: Avatar2BeanResponse): Avatar2Bean = Avatar2Bean(
        overallReferenceWidth = type.overallReferenceWidth ?: 0,
        overallReferenceHeight = type.overallReferenceHeight ?: 0,
        availableStars = type.availableStars ?: 0,
        partImageTemplateWithoutSkinColor = type.partImageTemplates?.withoutSkinColor,
        partImageTemplateWithSkinColor = type.partImageTemplates?.withSkinColor,
        partImageTemplateWithSkinAndEyeColor = type.partImageTemplates?.withSkinColorAndEyeColor,
        messageText = type.messageText,
        messageImageUrl = type.messageImage,
        sortedPartPositions = type.partPositions?.map { partPositionBeanMapper(it) }?.sortedBy { it.zIndex },
        inUseSkinTone = type.inUseSkinColor ?: Avatar2Bean.DEFAULT_SKIN_TONE,
        inUseEyeColor = type.inUseEyeColor ?: Avatar2Bean.DEFAULT_EYE_COLOR,
        studentAvatarDataMap = type.studentAvatarData?.mapValues { studentAvatarDataMapper(it.value) },
        partGroupsMap = type.partGroups?.mapValues { partGroupMapper(it.key, it.value) },
        ownedPartGroupIds = type.ownedPartGroupIds,
        inUsePartGroupIds = type.inUsePartGroupIds,
    )
}
