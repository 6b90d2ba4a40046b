package com.telsarex.onyourown.core.beans

import com.telsarex.onyourown.domain.student.model.legacy.LevelMetaData

/**
 * Converts the legacy level metadata bean to the domain model.
 */
object LevelMetaDataBeanExt {
    fun convertToLevelMetaData(bean: LevelMetaDataBean?): LevelMetaData? = bean?.let {
        LevelMetaData(it.productArea, it.assignmentId.orEmpty(), it.assignmentAddedAt.orEmpty(), it.applicationArea.orEmpty())
    }
}
