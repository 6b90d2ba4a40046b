/*
 * Wraps a student's avatar description in the domain type.
 */
package com.telsarex.onyourown.data.parent.mapper.home.avatar

import com.telsarex.onyourown.data.parent.model.home.avatar.StudentAvatarDataResponse
import com.telsarex.onyourown.domain.common.model.beans.Avatar2StudentData

class StudentAvatarDataMapper {
    /**
     * The description is passed through unchanged, including when it is null.
     */
    operator fun invoke(type: StudentAvatarDataResponse): Avatar2StudentData = Avatar2StudentData(type.description)
}
