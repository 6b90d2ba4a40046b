/*
 * Maps a BookListBookBean onto the domain BookListResourceItem, converting each of its activities
 * to a ResourceActivity keyed by activity type. Null strings become empty strings and a null icon
 * becomes ActivityIcon.NONE. The activity map and page lists are built anew, so the result shares
 * no mutable collection with the bean.
 */
package com.telsarex.onyourown.core.beans

import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity

/**
 * Converts the legacy book list bean, and its activities, to the domain book list item.
 */
object BookListBookBeanExt {
    /**
     * A null bean gives null; any non-null bean gives an item.
     */
    fun convertToBookListResourceItem(book: BookListBookBean?): BookListResourceItem? = book?.let {
        // Keeps insertion order; if two activities resolve to the same type, the later one
        // replaces the earlier value but keeps the first position.
        val activities = LinkedHashMap<ResourceActivity.ActivityType, ResourceActivity>()
        // A null activity map leaves the item with an empty one.
        it.activityBeanMap?.forEach { (key, activity) ->
            val type = ResourceActivity.ActivityType.fromActivityString(activity.activityType ?: key)
            // The type comes from the activity's own activityType when set, and from its map key
            // otherwise.
            activities[type] = ResourceActivity(
                activityType = type,
                resourceDeploymentId = activity.resourceDeploymentId.orEmpty(),
                licenseDeliveryId = activity.licenseDeliveryId.orEmpty(),
                contentLocation = activity.contentLocation.orEmpty(),
                starPotential = activity.starPotential.orEmpty(),
                gameTypeId = activity.gameTypeId.orEmpty(),
                vocabTargetedAssignmentId = activity.vocabTargetedAssignmentId.orEmpty(),
                nextRequest = activity.nextRequest.orEmpty(),
                bookmark = activity.bookmark,
                activityIcon = activity.activityIcon ?: ResourceActivity.ActivityIcon.NONE,
                activityDone = activity.activityDone,
                activityPerfect = activity.activityPerfect,
                hasBookmark = activity.hasBookmark,
                active = activity.active,
                locked = activity.locked,
                videoDescription = activity.videoDescription.orEmpty(),
                videoSubtitlesLocation = activity.videoSubtitlesLocation.orEmpty(),
                runtime = activity.runtime.orEmpty(),
                recordingUrl = activity.recordingUrl.orEmpty(),
                quizAlertOpenedInActivitySelection = activity.quizAlertOpenedInActivitySelection
            )
        }
        // Values passed without orEmpty, such as razBookNumForDefaultUrl and the colours, reach
        // the item unchanged. The page number lists are copied into new mutable lists, so editing
        // the item's pages does not touch the bean.
        BookListResourceItem(
            kidsBookNum = it.kidsBookNum.orEmpty(),
            razBookId = it.razBookId.orEmpty(),
            vocabTargetedAssignmentId = it.vocabTargetedAssignmentId.orEmpty(),
            studentAssignmentId = it.studentAssignmentId.orEmpty(),
            razBookNumForDefaultUrl = it.razBookNumForDefaultUrl,
            title = it.title.orEmpty(),
            subTitle = it.subTitle.orEmpty(),
            metaData = it.metaData.orEmpty(),
            description = it.description.orEmpty(),
            isLandscape = it.isLandscape,
            annotation = it.annotation.orEmpty(),
            recordAllowed = it.recordAllowed,
            recordUploadAllowed = it.recordUploadAllowed,
            pageNumbers = it.pageNumbers.orEmpty().toMutableList(),
            pageNumbersWithNotes = it.pageNumbersWithNotes.orEmpty().toMutableList(),
            showTitleFooter = it.showTitleFooter,
            isDoubleStarBook = it.isDoubleStarBook,
            isDoubleStarDebug = it.isDoubleStarDebug,
            dueDays = it.dueDays.orEmpty(),
            decorationText = it.decorationText.orEmpty(),
            levelShape = it.levelShape.orEmpty(),
            colorBackground = it.colorBackground,
            colorBorder = it.colorBorder,
            activityBeanMap = activities,
            isSavedOffline = it.isSavedOffline,
            useDefaultImageUrls = it.useDefaultImageUrls,
            useDefaultNonBookImageUrls = it.useDefaultNonBookImageUrls,
            languageForDefaultUrl = it.languageForDefaultUrl,
            isFavoritingEnabled = it.isFavoritingEnabled,
            isFavorited = it.isFavorited
        )
    }
}
